/*
 * Exercises the app's Room databases through the AsyncTask wrappers the app uses, each of which
 * reports back through a callback lambda. The tests capture those callbacks in lists or
 * AtomicReferences and poll with await, which idles the main looper so that posted results are
 * delivered. The common-words test inserts, queries, updates and deletes in that order, and each
 * step waits for the previous task's callback. The message test observes the LiveData of unread
 * messages, the syndrome search reads the bundled database, and the last test parses an order
 * reply with fastjson. No sign-in happens here, so user ids are set directly on the User
 * singleton.
 */
package com.dorsabex.zhiliaoyoufang.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dorsabex.zhiliaoyoufang.application.User;
import com.dorsabex.zhiliaoyoufang.bean.GB21DialectialModel;
import com.dorsabex.zhiliaoyoufang.bean.HadShuntModel;
import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;
import com.dorsabex.zhiliaoyoufang.bean.WordsDatabaseModel;
import com.dorsabex.zhiliaoyoufang.database.commonwords.DeleteWordsAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.InsertWordsAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.QueryWordsByTypeAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.UpdateWordsAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.commonwords.WordsDao;
import com.dorsabex.zhiliaoyoufang.database.commonwords.WordsDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.GB21DialectialOptionalDataBase;
import com.dorsabex.zhiliaoyoufang.database.gb21dialectial.QuerySearchGB21DialectialAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.message.InsertMessageAsyncTask;
import com.dorsabex.zhiliaoyoufang.database.message.MessageDao;
import com.dorsabex.zhiliaoyoufang.database.message.MessageDataBase;
import com.dorsabex.zhiliaoyoufang.database.message.UpdateMessageAsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The local databases through their hand-written Room classes, as the app's tasks use them. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    /**
     * The Robolectric application is the context for every database singleton.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void commonWordsAreStoredPerTypeAndUserThenEditedAndDeleted() {
        // The current user's uid matches the 20001 that both rows carry.
        User.getInstance().setUid(20001);
        WordsDao dao = WordsDataBase.getInstance(context).getWordsDao();
        WordsDatabaseModel word = new WordsDatabaseModel();
        word.setStype(2);
        word.setNote("请按时服药");
        word.setUid(20001);
        word.setDoctor_id(10001);
        WordsDatabaseModel group = new WordsDatabaseModel();
        group.setStype(2);
        // Both rows have stype 2 and uid 20001, yet the type query below returns one row: the
        // doctor_id -1 row without a note is not among them.
        group.setDoctor_id(-1);
        group.setUid(20001);
        List<Boolean> done = new ArrayList<>();
        // Both rows go in one execute call, and the test waits only for the first callback.
        new InsertWordsAsyncTask(dao, () -> done.add(true)).execute(word, group);
        await(() -> !done.isEmpty());

        // Type 2 is the stype both rows were stored with.
        List<WordsDatabaseModel> found = query(dao, 2);
        assertEquals(1, found.size());
        assertEquals("请按时服药", found.get(0).getNote());

        WordsDatabaseModel stored = found.get(0);
        stored.setNote("饭后服用");
        done.clear();
        // Updates the object read back from the database, not the one first inserted.
        new UpdateWordsAsyncTask(dao, () -> done.add(true)).execute(stored);
        await(() -> !done.isEmpty());
        assertEquals("饭后服用", query(dao, 2).get(0).getNote());

        done.clear();
        new DeleteWordsAsyncTask(dao, () -> done.add(true)).execute(stored);
        await(() -> !done.isEmpty());
        assertTrue(query(dao, 2).isEmpty());
    }

    @Test
    public void systemMessagesCountAsUnreadUntilMarkedRead() {
        User.getInstance().setUserid("10001");
        MessageDao dao = MessageDataBase.getInstance(context).getMessageDao();
        MessageDatabaseModel message = new MessageDatabaseModel();
        // A fixed timestamp in epoch milliseconds.
        message.setMsg_date(1765000000000L);
        message.setTitle("处方已支付");
        List<Boolean> done = new ArrayList<>();
        new InsertMessageAsyncTask(dao, () -> done.add(true)).execute(message);
        await(() -> !done.isEmpty());
        AtomicReference<List<MessageDatabaseModel>> unread = new AtomicReference<>();
        // LiveData delivers on the main looper, so it is await's idling that fills unread. It
        // first has to report exactly one unread message.
        dao.getUnreadMessageData().observeForever(unread::set);
        await(() -> unread.get() != null && unread.get().size() == 1);

        message.setRead(true);
        done.clear();
        new UpdateMessageAsyncTask(dao, () -> done.add(true)).execute(message);
        // Both conditions share one wait because the update callback and the LiveData refresh may
        // arrive in either order.
        await(() -> !done.isEmpty() && unread.get().isEmpty());
    }

    @Test
    public void syndromeSearchReadsTheShippedDatabase() {
        AtomicReference<List<GB21DialectialModel>> found = new AtomicReference<>();
        // The search for "肝郁" must include that syndrome, and every returned name must contain the
        // search text.
        new QuerySearchGB21DialectialAsyncTask(GB21DialectialOptionalDataBase.getInstance(context)
                .getGB21DialectialOptionalDao(), found::set).execute("肝郁");
        await(() -> found.get() != null);
        assertTrue(found.get().stream().anyMatch(m -> m.getName().equals("肝郁气滞证")));
        assertTrue(found.get().stream().allMatch(m -> m.getName().contains("肝郁")));
    }

    @Test
    public void orderReplyParsesWithItsDrugLines() {
        // Keys match the model's property names as spelled. The reply holds an object array with a
        // fractional amount, a string array and a nested object.
        HadShuntModel order = JSON.parseObject("{\"prescripiton_id\":7,\"nickname\":\"王秀英\",\"totle_num\":7,"
                + "\"medicals\":[{\"name\":\"当归\",\"amount\":10},{\"name\":\"黄芪\",\"amount\":15.5}],"
                + "\"tcm_project\":[\"针灸\"],\"followup_sheet\":{\"id\":3}}", HadShuntModel.class);
        assertEquals(2, order.getMedicals().size());
        assertEquals("黄芪", order.getMedicals().get(1).getName());
        assertEquals("针灸", order.getTcm_project().get(0));
        assertEquals(7, order.getTotle_num());
    }

    /**
     * Runs the type query task and blocks in await until its callback has set the list.
     */
    private List<WordsDatabaseModel> query(WordsDao dao, int stype) {
        AtomicReference<List<WordsDatabaseModel>> result = new AtomicReference<>();
        new QueryWordsByTypeAsyncTask(dao, result::set).execute(stype);
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Polls for up to 10 s. Each round idles the main looper so queued callbacks and LiveData
     * updates run, then sleeps 10 ms to give the background task threads time. A timeout or an
     * interrupt becomes an AssertionError.
     */
    private static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
