/*
 * Tests GoldTaskManager's reading task for user 3. Calling init loads the task, which shows as
 * success calls counted in mLoads. startRecordGoldTask runs a 500 ms timer whose progress calls
 * are counted in mTicks, and user 3's coin and task_done fields in store() show the reward.
 * freshSingletons resets DbManager, installs a new NetGoldTaskManager and only then registers the
 * listener, which stopListening removes again. read and readUntil advance the main looper in 500
 * ms steps. Finished articles become GoldTaskEntity rows, and an old lastRecordData stored through
 * SPUtil makes init clear those rows.
 */
package com.jz.bincar.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jz.bincar.AppTest;
import com.jz.bincar.Pump;
import com.jz.bincar.dao.GoldTaskEntityDao;
import com.jz.bincar.manager.DbManager;
import com.jz.bincar.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The daily reading task: reading time is counted and rewarded, a read article counts no more, a new day starts afresh. */
public class GoldTaskManagerTest extends AppTest {
    /**
     * mLoads counts success calls, taken as the sign that init's load has answered. mTicks counts
     * progress calls, one per timer tick.
     */
    private final AtomicInteger mLoads = new AtomicInteger();
    private final AtomicInteger mTicks = new AtomicInteger();
    private final IGoldTaskListener mListener = new IGoldTaskListener() {
        @Override
        public void success(GoldTaskResult result, boolean submit, boolean isFloat) {
            mLoads.incrementAndGet();
        }

        @Override
        public void fail(String msg, boolean take, boolean isFloat) {
        }

        @Override
        public void progress(GoldTaskResult result, long progress, boolean isFloat) {
            mTicks.incrementAndGet();
        }

        @Override
        public void start(GoldTaskResult result, long progress) {
        }
    };

    /**
     * The process-wide singletons outlive a test: the greenDAO session would still point at the previous
     * test's (closed) database, and the task loader could still wait for a reply that test never got.
     */
    @Before
    public void freshSingletons() throws Exception {
        Field instance = DbManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field loader = GoldTaskManager.class.getDeclaredField("netGoldTaskManager");
        loader.setAccessible(true);
        loader.set(GoldTaskManager.getInstance(), new GoldTaskManager.NetGoldTaskManager());
        // The listener goes onto the shared manager, so stopListening must remove it or later
        // tests would keep calling into this test's counters.
        GoldTaskManager.getInstance().addGoldTaskListener(mListener);
    }

    @After
    public void stopListening() {
        GoldTaskManager.getInstance().removeGoldTaskListener(mListener);
    }

    /**
     * Looked up on each call rather than kept, since the DbManager instance is reset before each
     * test.
     */
    private static GoldTaskEntityDao dao() {
        return DbManager.getInstance().getGoldTaskDao();
    }

    /** Lets the task's 500 ms timer run for the given reading time, replies arriving meanwhile. */
    private static void read(long millis) {
        // Advances in whole 500 ms steps, rounding up: 30000 gives 60 steps and 2000 gives 4.
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Keeps reading (the timer running) until done, while the submit's reply arrives. */
    private static boolean readUntil(java.util.function.BooleanSupplier done) {
        // Gives up after 90 seconds of wall-clock time and returns false if interrupted. Each pass
        // advances the looper by 500 ms and sleeps 5 ms of real time, so work outside the looper
        // also gets time to finish.
        long end = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private static String user3(String key) {
        // Returns user 3's field as a string, or an empty string if the field is absent.
        return store().find("users", "userid", "3").has(key) ? store().find("users", "userid", "3").get(key).getAsString() : "";
    }

    @Test
    public void aMinuteOfReadingIsRewarded() {
        signIn("13800000003");
        GoldTaskManager manager = GoldTaskManager.getInstance();
        manager.init();
        // The init load is given 60000 as Pump.until's second argument.
        assertTrue(Pump.until(() -> mLoads.get() > 0, 60000));
        manager.startRecordGoldTask(101, "a101");
        read(30000);
        // 60 steps ran and at least 50 progress calls are required. Coin 30 is expected after 30
        // seconds of reading, then 40 once task_done is 1, 10 more.
        assertTrue(mTicks.get() >= 50);
        assertEquals("30", user3("coin"));
        assertTrue(readUntil(() -> "1".equals(user3("task_done"))));
        assertEquals("40", user3("coin"));
        manager.stopRecordGoldTask(101, "a101", false);
    }

    @Test
    public void aFinishedArticleCountsNoMoreTime() {
        signIn("13800000003");
        GoldTaskManager manager = GoldTaskManager.getInstance();
        manager.init();
        assertTrue(Pump.until(() -> mLoads.get() > 0, 60000));
        manager.startRecordGoldTask(102, "a104");
        read(2000);
        // Stopping with true records the article as finished, leaving exactly one GoldTaskEntity
        // row for a104.
        manager.stopRecordGoldTask(102, "a104", true);
        assertEquals(1, dao().queryBuilder().where(GoldTaskEntityDao.Properties.ArticleId.eq("a104")).list().size());

        // Starting again on a104, under id 103, adds no progress over 10 steps, while the
        // different article a107 does.
        int ticks = mTicks.get();
        manager.startRecordGoldTask(103, "a104");
        read(5000);
        assertEquals(ticks, mTicks.get());
        manager.startRecordGoldTask(104, "a107");
        read(2000);
        assertTrue(mTicks.get() > ticks);
        manager.stopRecordGoldTask(104, "a107", false);
    }

    @Test
    public void aNewDayClearsYesterdaysRecords() {
        signIn("13800000003");
        // A finished row whose date matches the stored lastRecordData makes init treat the day as
        // new. It must delete every row and store a different lastRecordData.
        GoldTaskEntity old = new GoldTaskEntity();
        old.setArticleId("a101");
        old.setUserId("3");
        old.setIsFinish(true);
        old.setRecodeDate("2000-01-01");
        dao().insert(old);
        SPUtil.putString("lastRecordData", "2000-01-01");
        GoldTaskManager.getInstance().init();
        assertEquals(0, dao().loadAll().size());
        assertTrue(!"2000-01-01".equals(SPUtil.getString("lastRecordData")));
    }
}
