/*
 * Checks that DataAdapterImpl loads its delegate by class name and forwards calls to it, using
 * RecordingDataAdapter, whose proxy records each call and answers from a static map, and that a
 * class name that cannot be loaded comes out as a BusinessException.
 */
package com.android.business.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import exception.BusinessException;

@RunWith(RobolectricTestRunner.class)
public class DataAdapterImplTest {

    @Test
    public void loadsTheAdapterByNameAndDelegates() throws Exception {
        // The answer must be in place before the call; both maps are static and so shared with any
        // other test in the same run.
        RecordingDataAdapter.answers.put("getUsersByResourceId", Collections.singletonList("admin"));
        DataAdapterImpl.getInstance().createDataAdapter(RecordingDataAdapter.class.getName());

        assertEquals(Collections.singletonList("admin"), DataAdapterImpl.getInstance().getUsersByResourceId("ch-1"));
        // A call is recorded as the method name plus Arrays.toString of its arguments, so one
        // argument ch-1 reads getUsersByResourceId[ch-1].
        assertTrue(RecordingDataAdapter.calls.contains("getUsersByResourceId[ch-1]"));
    }

    @Test(expected = BusinessException.class)
    public void unknownClassIsABusinessError() throws Exception {
        DataAdapterImpl.getInstance().createDataAdapter("com.android.business.adapter.NoSuchAdapter");
    }
}
