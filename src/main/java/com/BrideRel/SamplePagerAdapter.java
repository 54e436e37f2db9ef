package com.BrideRel;

/** Only the type of a field of NewHomeActivity. */
public class SamplePagerAdapter {
}
