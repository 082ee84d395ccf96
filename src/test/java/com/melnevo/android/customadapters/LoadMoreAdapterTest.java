/*
 * Checks when LoadMoreAdapter asks its callbacks for the next page, using an adapter stub whose
 * item count the test sets and a loading offset of 5.
 */
package com.melnevo.android.customadapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    /**
     * Read by getItemCount, so changing it stands in for a page arriving.
     */
    private int itemCount = 20;
    private boolean canLoad = true;
    private int requests;
    private LoadMoreAdapter adapter;
    private RecyclerView.ViewHolder holder;

    @Before
    public void setUp() {
        adapter = new LoadMoreAdapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return itemCount;
            }
        };
        adapter.setLoadingOffset(5);
        adapter.setCallbacks(new LoadMoreAdapter.LoaderCallbacks() {
            @Override
            public boolean canLoadNextItems() {
                return canLoad;
            }

            @Override
            public void loadNextItems() {
                requests++;
            }
        });
        // The RecyclerView serves as the parent only to give the holder's view a context.
        holder = adapter.createViewHolder(new RecyclerView(RuntimeEnvironment.getApplication()), 0);
    }

    private void bind(int position) {
        adapter.onBindViewHolder(holder, position, Collections.emptyList());
        // Idling the main looper runs anything posted during the bind before requests is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForTheNextPageOnceWhenABoundRowComesWithinTheOffset() {
        bind(13);
        // With 20 items the last index is 19, and 13 plus the offset 5 is 18, which falls short of
        // it.
        assertEquals(0, requests);

        bind(14);
        // 14 plus 5 reaches 19, the last index, so one request is made.
        assertEquals(1, requests);

        // Same count: no second request until a page arrives or onNextItemsLoaded is called.
        bind(19);
        assertEquals(1, requests);

        itemCount = 40;
        bind(34);
        // With 40 items a second request is allowed, since 34 plus 5 reaches the last index, 39.
        assertEquals(2, requests);

        adapter.onNextItemsLoaded();
        bind(35);
        // onNextItemsLoaded allows another request at the same count of 40.
        assertEquals(3, requests);
    }

    @Test
    public void doesNotAskWhenTheCallbacksHaveNoMore() {
        canLoad = false;
        bind(19);
        assertEquals(0, requests);
    }
}
