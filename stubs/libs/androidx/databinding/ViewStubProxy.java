// Stand-in for the androidx.databinding runtime: ViewStubProxy, which stands for a ViewStub in a
// binding and binds the layout the stub inflates once it does.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {

    private ViewDataBinding mViewDataBinding;
    private ViewDataBinding mContainingBinding;

    private final ViewStub.OnInflateListener mProxyListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            // Null when the stub's layout is not a data-binding layout.
            mViewDataBinding = DataBindingUtil.bind(mContainingBinding.mBindingComponent, inflated,
                    stub.getLayoutResource());
        }
    };

    public ViewStubProxy(ViewStub viewStub) {
        viewStub.setOnInflateListener(mProxyListener);
    }

    /** The binding whose layout holds the stub; its component binds the inflated layout. */
    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    /** The binding of the inflated layout, or null while the stub has not inflated. */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
