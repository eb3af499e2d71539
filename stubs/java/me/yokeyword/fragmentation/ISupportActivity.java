// Stand-in for Fragmentation's ISupportActivity (members under the names the app calls).
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {

    /** getSupportDelegate */
    SupportActivityDelegate d();

    /** onBackPressedSupport: back that no fragment took. */
    void a();

    /** getFragmentAnimator */
    FragmentAnimator b();

    /** onCreateFragmentAnimator */
    FragmentAnimator h();
}
