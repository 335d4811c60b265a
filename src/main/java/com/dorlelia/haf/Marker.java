package com.dorlelia.haf;

public final class Marker {
}
