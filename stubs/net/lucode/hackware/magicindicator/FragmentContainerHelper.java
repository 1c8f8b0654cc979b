// Replacement for MagicIndicator (not served): position helper for indicators.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {
    /**
     * The title position at index; past either end of the list, the end title shifted by whole title widths, so an
     * indicator can move out of range smoothly.
     */
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) return list.get(index);
        PositionData edge = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int steps = index < 0 ? index : index - list.size() + 1;
        int dx = steps * edge.width();
        PositionData p = new PositionData();
        p.mLeft = edge.mLeft + dx;
        p.mRight = edge.mRight + dx;
        p.mTop = edge.mTop;
        p.mBottom = edge.mBottom;
        p.mContentLeft = edge.mContentLeft + dx;
        p.mContentRight = edge.mContentRight + dx;
        p.mContentTop = edge.mContentTop;
        p.mContentBottom = edge.mContentBottom;
        return p;
    }
}
