/*
 * Shifts a contiguous range of a ViewGroup's children sideways so that they trail one another in a
 * staircase while a page scrolls. attachView records the row, the child range, the per-step offset
 * and the step count, and it collects the children. animateOnPageScroll then sets each collected
 * child's translationX from the scroll offset. Attaching a different row or range, or calling
 * detacheView, first resets the previous children's translation to zero.
 */
package com.zenlalio.android.common.view.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class LadderAnimationWrapper {

    private int mDefaultRowOffset;

    private int mRowOffset;

    /** 控制动画的item的范围[mChildStartIndex, mChildEndIndex] **/
    private int mChildStartIndex;

    private int mChildEndIndex;

    /** mCountFactor 控制步进大小 **/
    private int mCountFactor;

    private ArrayList<View> mCurrentAnimationViews;

    private ViewGroup mLinearViewGroup;

    public LadderAnimationWrapper(Context context) {
        mDefaultRowOffset = context.getResources().getDimensionPixelOffset(34144352);
        mCurrentAnimationViews = new ArrayList<View>();
    }

    public void attachView(ViewGroup rowView) {
        attachView(rowView, mDefaultRowOffset);
    }

    public void attachView(ViewGroup rowView, int rowOffset) {
        // Covers every child, with countFactor equal to the child count, which is the smallest
        // value the check below accepts.
        attachView(rowView, 0, rowView.getChildCount() - 1, rowOffset, rowView.getChildCount());
    }

    public void attachView(ViewGroup rowView, int startIndex, int endIndex, int rowOffset,
            int countFactor) {
        if (startIndex < 0 || endIndex > rowView.getChildCount() - 1) {
            throw new IndexOutOfBoundsException();
        }
        // A countFactor at least as large as the range means that, once the eased offset reaches
        // 1, the step value exceeds every list index, so all children settle at zero translation.
        if (countFactor < endIndex - startIndex + 1) {
            throw new IllegalArgumentException("need countFactor >= endIndex - startIndex + 1");
        }

        // The children are collected again only when the row or the range changes; the offset and
        // the step count are still updated.
        if (mLinearViewGroup != rowView 
                || mChildStartIndex != startIndex
                || mChildEndIndex != endIndex) {
            final int size = mCurrentAnimationViews.size();
            for (int i = 0; i < size; i++) {
                View indicatedView = mCurrentAnimationViews.get(i);
                indicatedView.setTranslationX(0f);
            }
            mCurrentAnimationViews.clear();

            mLinearViewGroup = rowView;
            mChildStartIndex = startIndex;
            mChildEndIndex = endIndex;
            // Null children are skipped, so the list positions used in animateOnPageScroll can
            // differ from the child indices.
            for (int i = mChildStartIndex; i <= mChildEndIndex; i++) {
                View indicatedView = mLinearViewGroup.getChildAt(i);
                if (indicatedView != null) {
                    mCurrentAnimationViews.add(indicatedView);
                }
            }
        }
        mRowOffset = rowOffset;
        mCountFactor = countFactor;
    }

    public void detacheView() {
        if (mLinearViewGroup != null) {
            final int size = mCurrentAnimationViews.size();
            for (int i = 0; i < size; i++) {
                final View indicatedView = mCurrentAnimationViews.get(i);
                indicatedView.setTranslationX(0f);
            }
            mCurrentAnimationViews.clear();
            mLinearViewGroup = null;
        }
    }

    public void animateOnPageScroll(float positionOffset, boolean scrollToLeft) {
        if (positionOffset == 0) {
            positionOffset = 1f;
        }
        
        if (scrollToLeft) {
            positionOffset = 1 - positionOffset;
        }
        
        // Cubic easing. For countFactor 4, rowOffset 10 and offset 0.5, value is 0.5, which gives
        // children 0 to 3 translations of 0, 5, 15 and 25. At offset 1, value is 4 and every child
        // sits at 0.
        float value = (float) (mCountFactor * Math.pow(positionOffset, 3));
        final int size = mCurrentAnimationViews.size();
        for (int i = 0; i < size; i++) {
            final View indicatedView = mCurrentAnimationViews.get(i);

            float offsetX = (i - value) * mRowOffset;
            if (scrollToLeft) {
                offsetX = -offsetX;
                offsetX = offsetX < 0 ? offsetX : 0;
                indicatedView.setTranslationX(offsetX);
            } else {
                offsetX = offsetX > 0 ? offsetX : 0;
                indicatedView.setTranslationX(offsetX);
            }
        }
    }
}
