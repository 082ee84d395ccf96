package com.melnevo.android.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a list of equal-size items by blocks: a block is as many items as fit on screen, and the
 * list always settles with a block's first item at the start. A fling moves from one block up to
 * maxFlingBlocks blocks.
 */
public class SnapToBlock extends SnapHelper {

    private final int maxFlingBlocks;

    public SnapToBlock(int maxFlingBlocks) {
        this.maxFlingBlocks = maxFlingBlocks;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper helper = getHelper(layoutManager);
        int blockSize = getBlockSize(layoutManager, helper);
        int distance;
        if (layoutManager.getPosition(targetView) % blockSize == 0) {
            // a block start: bring it to the start edge
            distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        } else {
            // any other item: settle on the nearest block
            int blockLength = blockSize * helper.getDecoratedMeasurement(targetView);
            int scrolled = getScrolled(layoutManager, helper, targetView);
            distance = Math.round((float) scrolled / blockLength) * blockLength - scrolled;
        }
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally())
            out[0] = distance;
        else
            out[1] = distance;
        return out;
    }

    /**
     * The first item of the nearest block when it is laid out, otherwise the first child (its
     * distance is then worked out from the scroll position).
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View firstChild = getFirstChild(layoutManager);
        if (firstChild == null)
            return null;
        OrientationHelper helper = getHelper(layoutManager);
        int blockSize = getBlockSize(layoutManager, helper);
        int blockLength = blockSize * helper.getDecoratedMeasurement(firstChild);
        int block = Math.round((float) getScrolled(layoutManager, helper, firstChild) / blockLength);
        View blockStart = layoutManager.findViewByPosition(block * blockSize);
        return blockStart != null ? blockStart : firstChild;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View firstChild = getFirstChild(layoutManager);
        int itemCount = layoutManager.getItemCount();
        if (firstChild == null || itemCount == 0)
            return RecyclerView.NO_POSITION;
        OrientationHelper helper = getHelper(layoutManager);
        int blockSize = getBlockSize(layoutManager, helper);
        int blockLength = blockSize * helper.getDecoratedMeasurement(firstChild);
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int[] flingDistance = calculateScrollDistance(velocityX, velocityY);
        int distance = Math.abs(layoutManager.canScrollHorizontally() ? flingDistance[0] : flingDistance[1]);
        int blocks = Math.max(1, Math.min(maxFlingBlocks, Math.round((float) distance / blockLength)));

        float currentBlock = (float) getScrolled(layoutManager, helper, firstChild) / blockLength;
        int targetBlock = velocity > 0 ? (int) Math.floor(currentBlock) + blocks : (int) Math.ceil(currentBlock) - blocks;
        int lastBlock = (itemCount - 1) / blockSize;
        targetBlock = Math.max(0, Math.min(lastBlock, targetBlock));
        return targetBlock * blockSize;
    }

    private OrientationHelper getHelper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally()
                ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }

    /* items that fit on screen, at least one */
    private int getBlockSize(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        View child = layoutManager.getChildAt(0);
        int itemLength = child != null ? helper.getDecoratedMeasurement(child) : 0;
        return itemLength > 0 ? Math.max(1, helper.getTotalSpace() / itemLength) : 1;
    }

    /* pixels scrolled from the list start, worked out from one laid-out item */
    private int getScrolled(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, View child) {
        return layoutManager.getPosition(child) * helper.getDecoratedMeasurement(child)
                - (helper.getDecoratedStart(child) - helper.getStartAfterPadding());
    }

    /* the laid-out child with the lowest adapter position */
    private View getFirstChild(RecyclerView.LayoutManager layoutManager) {
        View first = null;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (first == null || layoutManager.getPosition(child) < layoutManager.getPosition(first))
                first = child;
        }
        return first;
    }
}
