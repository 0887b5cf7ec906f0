package com.telnovo.ares;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One platform action. BasePlatformTool runs it with the parsed request; ares runs its lifecycle
 * listeners with null.
 */
public interface BasePlatformToolActionListener
{
    String run(JSONObject obj) throws JSONException;
}
