/*
 * Moves the attached view up so it stays above a Snackbar shown in the same CoordinatorLayout, and
 * lets it settle back down as the Snackbar slides away.
 */
package com.almetor.arcmenulibrary.widget;

import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.View;

public class MoveUpwardBehavior extends CoordinatorLayout.Behavior<View>
{
	private static final boolean SNACKBAR_BEHAVIOR_ENABLED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	
	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, final View child, View dependency)
	{
		return SNACKBAR_BEHAVIOR_ENABLED && dependency instanceof Snackbar.SnackbarLayout;
	}
	
	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency)
	{
		// A Snackbar 48px tall at translation 0 gives min(0, -48) = -48, lifting the child 48px;
		// once the Snackbar slides down to translation 48, this gives 0 and the child returns to
		// its place.
		float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
		child.setTranslationY(translationY);
		return true;
	}
}
