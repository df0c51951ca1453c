package com.dravifen.enjoysdkv2;

public final class R {
    private R() {
    }
}
