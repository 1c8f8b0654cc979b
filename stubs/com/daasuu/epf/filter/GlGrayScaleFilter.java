// Stand-in for ExoPlayer-Filter (video filter renderer): the grayscale filter (marker only: no GL drawing here).
package com.daasuu.epf.filter;

public class GlGrayScaleFilter extends GlFilter {
}
