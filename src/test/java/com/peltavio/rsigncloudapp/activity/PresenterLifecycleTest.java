/*
 * Builds RetrievePasswordActivity bare with Robolectric's controller and reads private fields by
 * reflection along the chain from fragment to presenter to model to repository manager. It then
 * destroys the activity and reads the same fields again. The presenter and model are held in
 * locals before destroy, so they can still be inspected after the fragment lets go of them.
 */
package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.jess.arms.mvp.BaseModel;
import com.jess.arms.mvp.BasePresenter;
import com.peltavio.rsigncloudapp.fragment.RetrievePasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * A screen's presenter, injected when the screen is set up, is torn down with the screen: its
 * model lets go of the repository, and the screen of the presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterLifecycleTest {

    @Test
    public void destroyingTheScreenDestroysItsPresenterAndModel() throws Exception {
        // setup runs the activity through create, start and resume, so injection has already set
        // mPresenter.
        ActivityController<RetrievePasswordActivity> controller =
                Robolectric.buildActivity(RetrievePasswordActivity.class).setup();
        RetrievePasswordFragment screen = controller.get().findFragment(RetrievePasswordFragment.class);
        // Each field is read from the class that declares it, because getDeclaredField does not
        // search superclasses.
        BasePresenter<?, ?> presenter = (BasePresenter<?, ?>) read(screen, com.jess.arms.base.BaseFragment.class, "mPresenter");
        BaseModel model = (BaseModel) read(presenter, BasePresenter.class, "mModel");
        assertNotNull(read(model, BaseModel.class, "mRepositoryManager"));

        // Destroying the activity also destroys its fragment, and that clears the whole chain.
        controller.destroy();

        assertNull(read(screen, com.jess.arms.base.BaseFragment.class, "mPresenter"));
        assertNull(read(presenter, BasePresenter.class, "mModel"));
        assertNull(read(model, BaseModel.class, "mRepositoryManager"));
    }

    private static Object read(Object target, Class<?> declaring, String name) throws Exception {
        // A renamed field fails here with NoSuchFieldException rather than passing quietly;
        // setAccessible lets the private field be read.
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
