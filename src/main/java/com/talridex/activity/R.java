package com.talridex.activity;

public final class R {
}
