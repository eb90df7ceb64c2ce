package com.lorsarix.appodeal;

public final class R {
}
