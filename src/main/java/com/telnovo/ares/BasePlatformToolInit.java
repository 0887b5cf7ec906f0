/*
 * Empty registration hook, so only the base platform actions exist here.
 */
package com.telnovo.ares;

/**
 * Registers a build's extra actions after BasePlatformTool's own. This build has none.
 */
public class BasePlatformToolInit
{
    public static void init() {
    }
}
