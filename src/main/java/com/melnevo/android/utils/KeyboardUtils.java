package com.melnevo.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Two independent modes share this class. The private constructor, reached through
 * addKeyboardToggleListener, watches global layouts of an activity's root view and reports
 * visibility changes. The public constructor watches one layout, hooks its EditTexts and runs a
 * background thread that reports show and hide through a SoftKeyboardChanged
 * callback.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener,
        View.OnFocusChangeListener {
	/**
	 * Minimum value for the height different between
	 * the keyboard and the decor view, to be taken as
	 * keyboard height
	 */
	private static final int MAGIC_NUMBER = 200;

	/**
	 * Constant num for clear focus
	 */
	private static final int CLEAR_FOCUS = 0;

	/**
	 * Callback for the toggle
	 */
	private SoftKeyboardToggleListener mCallback;

	/**
	 * Previous toggle value
	 */
	private Boolean prevValue = null;

	/**
	 * Display density
	 */
	private float mScreenDensity = 1;

	/**
	 * HashMap list for toggle listener
	 */
	private static HashMap<SoftKeyboardToggleListener, KeyboardUtils> sListenerMap = new HashMap<SoftKeyboardToggleListener, KeyboardUtils>();

	/**
	 * Root view
	 */
	private View mRootView;
	
	private boolean isKeyboardShow;
	private InputMethodManager im;
	private ViewGroup layout;
	private SoftKeyboardChangesThread softKeyboardThread;
	private List<EditText> editTextList;
	private View tempView;
	private int[] coords;
	private int layoutBottom;

	/**
	 * Handler for setting focus off when keyboard is hidden
	 */
	private final Handler mHandler = new Handler() {
		/**
		 * Handle the message
		 * {@inheritDoc}
		 */
		@Override
		public void handleMessage(Message m) {
			// Runs on the thread whose Looper was current when this instance was built, so the
			// background thread clears focus through here instead of touching the view itself.
			switch (m.what) {
			case CLEAR_FOCUS:
				if (tempView != null) {
					tempView.clearFocus();
					tempView = null;
				}
				break;
			}
		}
	};

	/**
	 * Toggle listener for soft keyboard
	 */
	public interface SoftKeyboardToggleListener {
		void onToggleSoftKeyboard(boolean isVisible);
	}
	
	/**
	 * Soft keyboard interface
	 * 
	 */
	public interface SoftKeyboardChanged {
	    public void onSoftKeyboardShow();
	    public void onSoftKeyboardHide();
	}
	
	/**
	 * Construct the KeyboardToggler with an activities root view, and a callback
	 * 
	 * @param activity
	 *            the activity
	 * @param callback
	 *            callback for toggle
	 */
	private KeyboardUtils(Activity activity, SoftKeyboardToggleListener callback) {

		this.mCallback = callback;
		// Requires the content view to have at least one child; only the first child is measured.
		mRootView = ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// Density converts the pixel difference in onGlobalLayout to dp.
		mScreenDensity = activity.getResources().getDisplayMetrics().density;
	}
	
	public KeyboardUtils(ViewGroup layout, InputMethodManager im) 
    {   
        this.layout = layout;
        // Runs before im is set; this call and initEditTexts use only layout.
        keyboardHideByDefault();
        initEditTexts(layout);
        this.im = im;
        this.coords = new int[2];
        this.isKeyboardShow = false;
        // The thread starts at once and blocks in wait() until the first keyboardOpened().
        softKeyboardThread = new SoftKeyboardChangesThread();
        softKeyboardThread.start();
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		mRootView.getWindowVisibleDisplayFrame(r);

		// Height hidden below the visible frame, in pixels. Example: a root 1920 px tall with a
		// 1100 px visible frame gives 820 px. At density 2.75 that is about 298 dp, above 200, so
		// the keyboard counts as visible.
		int heightDiff = mRootView.getRootView().getHeight()
				- (r.bottom - r.top);

		boolean currentValue = heightDiff / mScreenDensity > MAGIC_NUMBER;

		if (mCallback != null) {
			// prevValue starts null, so the first layout always reports; after that only changes
			// are reported.
			if (prevValue == null || currentValue != prevValue) {
				prevValue = currentValue;
				mCallback.onToggleSoftKeyboard(currentValue);
			}
		} 
	}


	/**
	 * Add a new keyboard listener
	 * 
	 * @param act
	 *            calling activity
	 * @param listener
	 *            callback
	 */
	public static void addKeyboardToggleListener(Activity act,
			SoftKeyboardToggleListener listener) {
		// Removing first keeps one instance and one layout listener per callback; otherwise a
		// second add would leave the old layout listener attached.
		removeKeyboardToggleListener(listener);
		// The map holds the listener and its root view until one of the remove methods runs.
		sListenerMap.put(listener, new KeyboardUtils(act, listener));
	}

	/**
	 * Remove a registered listener
	 * 
	 * @param listener
	 *            {@link SoftKeyboardToggleListener}
	 */
	public static void removeKeyboardToggleListener(
			SoftKeyboardToggleListener listener) {
		if (sListenerMap.containsKey(listener)) {
			KeyboardUtils l = sListenerMap.get(listener);
			l.removeListener();

			sListenerMap.remove(listener);
		}
	}

	/**
	 * Remove all registered keyboard listeners
	 */
	public static void removeAllKeyboardToggleListeners() {
		// This loop only detaches; clear() below empties the map after it, so the map is not
		// changed while iterating.
		for (SoftKeyboardToggleListener l : sListenerMap.keySet())
			sListenerMap.get(l).removeListener();

		sListenerMap.clear();
	}

	/**
	 * Manually toggle soft keyboard visibility
	 * 
	 * @param context
	 *            calling context
	 */

	public static void toggleKeyboardVisibility(Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				0);
	}

	/**
	 * Forces the soft keyboard to close
	 * 
	 * @param view showing in the keyboard
	 *             
	 */
	public static void forceCloseKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) view
				.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * De-register the listener
	 */
	private void removeListener() {
		mCallback = null;
		mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	/**
	 * Forces the soft keyboard to open
	 * 
	 */
	public void showSoftKeyboard() {
        // toggleSoftInput flips the current state, so the flag stops a second call from closing
        // the keyboard again.
        if (!isKeyboardShow) 
        {
            // Bottom edge before the keyboard opens; the thread waits for the layout bottom to
            // move away from this value.
            layoutBottom = getLayoutCoordinates(); 
            im.toggleSoftInput(0,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
            softKeyboardThread.keyboardOpened();
            isKeyboardShow = true;
        }
    }
	 public static boolean isKeyboardShown(View rootView) {
	        /* 128dp = 32dp * 4, minimum button height 32dp and generic 4 rows soft keyboard */
	        final int SOFT_KEYBOARD_MIN_HEIGHT = 128;

	        // Example: density 3 gives a threshold of 384 px. A root bottom of 2200 with a visible
	        // bottom of 1400 gives 800, so the keyboard is reported shown. A negative difference
	        // is also reported as shown.
	        Rect r = new Rect();
	        rootView.getWindowVisibleDisplayFrame(r);
	        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
	        /** heightDiff = bottom of the root view - bottom of the visible frame */
	        int heightDiff = rootView.getBottom() - r.bottom;
	        /* Threshold size: dp to pixels, multiply with display density */
	        return heightDiff > SOFT_KEYBOARD_MIN_HEIGHT * dm.density||heightDiff < 0;
	    }
	/**
	 * Forces the soft keyboard to close
	 * 
	 * @param acitivity calling activity
	 * @param view view showing in the keyboard
	 *             
	 */
	public static void hideSoftKeyboard(Activity acitivity,View view)
	{
		 InputMethodManager imm = (InputMethodManager)acitivity.getSystemService(Context.INPUT_METHOD_SERVICE);  
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
         view.clearFocus();
	}
	public static void hideSoftKeyboard(Context activity,View view)
	{
		 InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
         view.clearFocus();
	}
	public static void hideSoftInput(Activity activity) {
	    // Check if no view has focus:
	    View currentFocusedView = activity.getCurrentFocus();
	    // With nothing focused, a new unattached View stands in so the calls below have a
	    // receiver.
	    if (currentFocusedView == null) {
	        currentFocusedView = new View(activity);
	    }
	    InputMethodManager inputManager = (InputMethodManager) activity
	            .getSystemService(Context.INPUT_METHOD_SERVICE);

	    inputManager.hideSoftInputFromWindow(
	            currentFocusedView.getWindowToken(), 0);
	    currentFocusedView.clearFocus();
	}

	public static void showSoftKeyboard(Activity activity,View view)
	{
	    // The keyboard is requested only if the view actually took focus.
	    if(view.requestFocus())
	    {
	         InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
	         imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	    }
	}
	/**
	 * Forces the soft keyboard to close
	 * 
	 */
	public void closeSoftKeyboard() 
	{
        if (isKeyboardShow) 
        {
            im.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            isKeyboardShow = false;
        }
    }
	
	public void setSoftKeyboardCallback(SoftKeyboardChanged mCallback) 
    {
        softKeyboardThread.setCallback(mCallback);
    }

    public void unRegisterSoftKeyboardCallback() 
    {
        softKeyboardThread.stopThread();
    }
    
    private int getLayoutCoordinates() 
    {
        layout.getLocationOnScreen(coords);
        // Screen y of the layout's bottom edge; a layout at y 100 that is 1700 tall gives 1800.
        return coords[1] + layout.getHeight();
    }
    
    private void keyboardHideByDefault()
    {
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
    }
    
    /**
     * Walks the whole tree recursively. Only EditTexts present at construction are hooked, and
     * each gets this object as its focus listener, replacing any listener it had.
     */
    private void initEditTexts(ViewGroup layout) 
    {
        if(this.editTextList == null)
            editTextList = new ArrayList<EditText>();

        int childCount = layout.getChildCount();

        for (int i = 0; i <= childCount - 1; i++) {
            View v = layout.getChildAt(i);

            if (v instanceof ViewGroup) {
                initEditTexts((ViewGroup) v);
            }

            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                editText.setOnFocusChangeListener(this);
                editText.setCursorVisible(true);
                editTextList.add(editText);
            }
        }
    }
 

    @Override
    public void onFocusChange(View v, boolean hasFocus) 
    {
    	if (hasFocus) 
        {
    		// Remembered so the handler can clear its focus once the keyboard hides.
    		this.tempView = v;
            if (!isKeyboardShow) 
            {
                // The baseline must be taken before waking the thread, because the thread compares
                // against it.
                layoutBottom = getLayoutCoordinates(); 
                softKeyboardThread.keyboardOpened();
                isKeyboardShow = true;
            }
        }
    }
    
    /**
     * One cycle per keyboard opening: wait for a notify, spin until the layout bottom moves, and
     * report show. Then poll every 500 ms until the bottom returns to the baseline, and report
     * hide. Every step rechecks started, so stopThread ends the loop.
     */
    private class SoftKeyboardChangesThread extends Thread 
    {
        private AtomicBoolean started;
        private SoftKeyboardChanged mCallback;
        private boolean openRequested;

        public SoftKeyboardChangesThread() 
        {
            started = new AtomicBoolean(true);
        }

        public void setCallback(SoftKeyboardChanged mCallback) 
        {
            this.mCallback = mCallback;
        }

        @Override 
        public void run() 
        {
            while (started.get()) 
            {
                // Wait until keyboard is requested to open
                synchronized (this) 
                {
                    try {
                        while (!openRequested && started.get())
                            wait();
                        openRequested = false;
                    } catch (InterruptedException e) 
                    {
                        e.printStackTrace();
                    }
                }

                int currentBottomLocation = getLayoutCoordinates(); 
                // There is some lag between open soft-keyboard function and when it really appears.
                while (currentBottomLocation == layoutBottom && started.get()) 
                {
                    currentBottomLocation = getLayoutCoordinates(); 
                }

                // mCallback is called without a null check, so setSoftKeyboardCallback must run
                // before the keyboard first opens.
                if(started.get())
                    mCallback.onSoftKeyboardShow();

                while ( currentBottomLocation >= layoutBottom && started.get())
                {
                    currentBottomLocation = getLayoutCoordinates(); 
                }

                // Now Keyboard is shown
                while (currentBottomLocation != layoutBottom && started.get()) 
                {
                    synchronized (this) 
                    {
                        try {
                            wait(500);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    currentBottomLocation = getLayoutCoordinates(); 
                }

                if(started.get())
                    mCallback.onSoftKeyboardHide();

                if(isKeyboardShow && started.get())
                    isKeyboardShow = false;
               
                // Focus is cleared through the handler so the view is touched on the handler's
                // thread, not this one.
                if(started.get())
                	mHandler.obtainMessage(CLEAR_FOCUS).sendToTarget();
            }
        }

        public void keyboardOpened() {
            synchronized (this) {
                openRequested = true;
                notify();
            }
        }

        /**
         * Sets the flag under the same monitor as notify, so a waiting run() wakes and sees it
         * false.
         */
        public void stopThread() {
            synchronized (this) {
                started.set(false);
                notify();
            }
        }
    }
}
