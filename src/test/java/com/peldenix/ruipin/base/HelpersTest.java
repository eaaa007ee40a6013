/*
 * Checks two base helpers. StateChangeUtils sets the speaking and network icons from a status
 * code, and it swaps the texts of two views, trimming one of them. BaseMvpFragment creates its
 * presenter with itself as the view. When the activity is destroyed, the fragment drops the
 * presenter, and the presenter's view is released.
 */
package com.peldenix.ruipin.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peldenix.ruipin.R;
import com.peldenix.ruipin.bean.StatusBean;
import com.peldenix.ruipin.utils.function.StateChangeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void stateIconsFollowTheCodeAndNamesSwap() {
        ImageView now = new ImageView(RuntimeEnvironment.getApplication());
        ImageView net = new ImageView(RuntimeEnvironment.getApplication());
        StatusBean status = new StatusBean();
        // Code 2 gives video_yes_bg3 and code 6 gives video_yes_bg7. The network icon reads
        // network_white3 for both codes.
        status.setCode(2);
        StateChangeUtils.getInstance().change(now, net, status);
        assertEquals(R.mipmap.video_yes_bg3, icon(now));
        assertEquals(R.mipmap.network_white3, icon(net));
        status.setCode(6);
        StateChangeUtils.getInstance().change(now, net, status);
        assertEquals(R.mipmap.video_yes_bg7, icon(now));
        assertEquals(R.mipmap.network_white3, icon(net));

        TextView user = new TextView(RuntimeEnvironment.getApplication());
        TextView popup = new TextView(RuntimeEnvironment.getApplication());
        // The padded " A001 " ends up trimmed in popup, while popup's "主考" moves into user.
        user.setText(" A001 ");
        popup.setText("主考");
        StateChangeUtils.getInstance().userName(user, popup);
        assertEquals("主考", user.getText().toString());
        assertEquals("A001", popup.getText().toString());
    }

    @Test
    public void mvpFragmentAttachesItsPresenterWithItsViewAndReleasesItOnDestroy() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TestFragment fragment = new TestFragment();
        // commitNow attaches the fragment at once, so its presenter already exists when it is read
        // next.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestPresenter presenter = fragment.mPresenter;
        assertSame(fragment, presenter.mView);
        // Destroying the host takes the fragment through its destroy as well, which is what the
        // three asserts check.
        controller.pause().stop().destroy();
        assertNull(fragment.mPresenter);
        assertTrue(presenter.released);
        assertNull(presenter.mView);
    }

    /**
     * Returns the resource id the drawable was created from, so icons can be compared as ids.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Records that destroyView ran, after the base class has cleared its view, so the test can
     * tell the release happened.
     */
    public static class TestPresenter extends BasePresenter<TestFragment> {
        boolean released;

        @Override
        public void destroyView() {
            super.destroyView();
            released = true;
        }
    }

    /**
     * Smallest concrete MVP fragment: an empty FrameLayout as its view, a new TestPresenter each
     * time, and no-op BaseView callbacks.
     */
    public static class TestFragment extends BaseMvpFragment<TestFragment, TestPresenter> implements BaseView {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected TestPresenter initPresenter() {
            return new TestPresenter();
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onFail(String ruleCode) {
        }
    }
}
