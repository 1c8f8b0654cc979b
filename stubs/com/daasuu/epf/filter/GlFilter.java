// Stand-in for ExoPlayer-Filter (video filter renderer): a video filter; this base passes video unchanged.
package com.daasuu.epf.filter;

public class GlFilter {
}
