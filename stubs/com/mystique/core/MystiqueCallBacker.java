// Stand-in for the Mystique SDK's callback type (the SDK can't be had here; see Mystique).
package com.mystique.core;

public interface MystiqueCallBacker {
    void finish(int code, String data);
}
