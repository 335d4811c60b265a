package com.dorlelia.haf.camera;

import java.util.List;

public interface FrameListener {
    void onFrames(List frames);

    void onError();
}
