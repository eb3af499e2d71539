// Stand-in for Fragmentation's ISupportFragment (members under the names the app calls).
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {

    /** getSupportDelegate */
    SupportFragmentDelegate d();

    /** onBackPressedSupport: true when the fragment took the back press. */
    boolean a();

    /** getFragmentAnimator */
    FragmentAnimator b();

    /** onFragmentResult: a fragment started for a result has set it and closed. */
    void a(int requestCode, int resultCode, Bundle data);

    /** onLazyInitView */
    void b(Bundle savedInstanceState);

    /** onNewBundle */
    void c(Bundle args);

    /** putNewBundle */
    void d(Bundle newBundle);

    /** isSupportVisible */
    boolean f();

    /** onSupportVisible */
    void h();

    /** onSupportInvisible */
    void i();
}
