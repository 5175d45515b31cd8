/* Stand-in for UltimateRecyclerView's SlideInUpAnimator (no registry serves it): the default item animator. */
package com.marshalchen.ultimaterecyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class SlideInUpAnimator extends DefaultItemAnimator {
}
