/*
 * Implements the chat message DAO on Room, storing each message as a RoomChat row with an id, room
 * name, timestamp and text. Each public method wraps its SQL work in a Callable and passes it to
 * CoroutinesRoom.execute with the caller's Continuation, so it runs as a suspend call. The three
 * writes run inside a transaction and the read does not. The insertion adapter and the two shared
 * delete statements are created once in the constructor and reused on every call. Every Callable
 * opens a Sentry child span under the current span, if there is one, and finishes it in a finally
 * block.
 */
package ai.lordevia.blooming.data.room;

import ai.lordevia.blooming.data.model.room.RoomChatItem;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessageDao_Impl implements ChatMessageDao {
  // Every statement and query here runs against this database, and the same instance is given to
  // the adapter and the shared statements.
  private final RoomDatabase __db;

  // Writes one RoomChatItem per insert call, using the INSERT OR REPLACE statement below.
  private final EntityInsertionAdapter<RoomChatItem> __insertionAdapterOfRoomChatItem;

  // Compiled once and reused; each call must acquire it and release it afterwards so a later call
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesForChatRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesTimestamp;

  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoomChatItem = new EntityInsertionAdapter<RoomChatItem>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so an item with id 0 is written without a
        // caller-chosen key. If a row with a clashing unique key already exists, OR REPLACE
        // deletes it and writes this one instead of failing.
        return "INSERT OR REPLACE INTO `RoomChat` (`id`,`chatRoomName`,`_timeStamp`,`_text`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, RoomChatItem value) {
        // Parameter indexes follow the query's column order: 1 id, 2 room name, 3 timestamp, 4
        // text. Nullable strings are bound as NULL rather than passed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getChatRoomName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatRoomName());
        }
        stmt.bindLong(3, value.get_timeStamp());
        if (value.get_text() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.get_text());
        }
      }
    };
    this.__preparedStmtOfDeleteMessagesForChatRoom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RoomChat WHERE chatRoomName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessagesTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This matches every timestamp strictly older than the cutoff, so all such messages in the
        // room are removed, not just one.
        final String _query = "DELETE FROM RoomChat WHERE chatRoomName = ? AND _timeStamp < ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertChatMessage(final RoomChatItem chatMessage,
      Continuation<? super Unit> continuation) {
    // true makes the callable run in a transaction context, as a write needs.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan iSpan = Sentry.getSpan();
        final ISpan iSpan1;
        // Tracing is optional: with no active span nothing is recorded, and the database work
        // still runs.
        if (iSpan != null) {
          iSpan1 = iSpan.startChild("db.sql.room", "ai.lordevia.blooming.data.room.ChatMessageDao");
        } else {
          iSpan1 = null;
        }
        __db.beginTransaction();
        try {
          __insertionAdapterOfRoomChatItem.insert(chatMessage);
          __db.setTransactionSuccessful();
          // The status is set only after the transaction is marked successful, so a span that ends
          // through an exception is finished without an OK status.
          if (iSpan1 != null) {
            iSpan1.setStatus(SpanStatus.OK);
          }
          return Unit.INSTANCE;
        } finally {
          // endTransaction commits only if setTransactionSuccessful was reached; on an exception
          // the insert is rolled back.
          __db.endTransaction();
          if (iSpan1 != null) {
            iSpan1.finish();
          }
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMessagesForChatRoom(final String chatRoomName,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan iSpan = Sentry.getSpan();
        final ISpan iSpan1;
        if (iSpan != null) {
          iSpan1 = iSpan.startChild("db.sql.room", "ai.lordevia.blooming.data.room.ChatMessageDao");
        } else {
          iSpan1 = null;
        }
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesForChatRoom.acquire();
        int _argIndex = 1;
        // A null room name is bound as NULL. Because chatRoomName = NULL is never true in SQL,
        // such a call deletes nothing.
        if (chatRoomName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatRoomName);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            if (iSpan1 != null) {
              iSpan1.setStatus(SpanStatus.OK);
            }
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
            if (iSpan1 != null) {
              iSpan1.finish();
            }
          }
        } finally {
          // The release sits in the outer finally, so the shared statement is returned even if
          // beginTransaction or the delete throws.
          __preparedStmtOfDeleteMessagesForChatRoom.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMessagesTimestamp(final String chatRoomName, final long timestamp,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan iSpan = Sentry.getSpan();
        final ISpan iSpan1;
        if (iSpan != null) {
          iSpan1 = iSpan.startChild("db.sql.room", "ai.lordevia.blooming.data.room.ChatMessageDao");
        } else {
          iSpan1 = null;
        }
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesTimestamp.acquire();
        int _argIndex = 1;
        if (chatRoomName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatRoomName);
        }
        // Example: room "a" holds timestamps 100, 200 and 300, and the cutoff is 200. Only the row
        // at 100 is removed; the row at exactly 200 stays.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            if (iSpan1 != null) {
              iSpan1.setStatus(SpanStatus.OK);
            }
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
            if (iSpan1 != null) {
              iSpan1.finish();
            }
          }
        } finally {
          __preparedStmtOfDeleteMessagesTimestamp.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getMessagesForChatRoom(final String chatRoomName,
      Continuation<? super List<RoomChatItem>> continuation) {
    // Ascending order returns the oldest first: stored timestamps 300, 100, 200 come back as 100,
    // 200, 300. A null room name matches no row and gives an empty list.
    final String _sql = "SELECT * FROM RoomChat WHERE chatRoomName = ? ORDER BY _timeStamp ASC";
    // Pooled query with one bind slot. It is released in the finally below, after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatRoomName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatRoomName);
    }
    // Lets coroutine cancellation abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a plain read, not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RoomChatItem>>() {
      @Override
      public List<RoomChatItem> call() throws Exception {
        final ISpan iSpan = Sentry.getSpan();
        final ISpan iSpan1;
        if (iSpan != null) {
          iSpan1 = iSpan.startChild("db.sql.room", "ai.lordevia.blooming.data.room.ChatMessageDao");
        } else {
          iSpan1 = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per query rather than per row, and the lookup
          // throws if a column is missing.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChatRoomName = CursorUtil.getColumnIndexOrThrow(_cursor, "chatRoomName");
          final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "_timeStamp");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "_text");
          final List<RoomChatItem> _result = new ArrayList<RoomChatItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoomChatItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpChatRoomName;
            // A null room name or text stays null instead of being read as a string.
            if (_cursor.isNull(_cursorIndexOfChatRoomName)) {
              _tmpChatRoomName = null;
            } else {
              _tmpChatRoomName = _cursor.getString(_cursorIndexOfChatRoomName);
            }
            final long _tmp_timeStamp;
            _tmp_timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
            final String _tmp_text;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmp_text = null;
            } else {
              _tmp_text = _cursor.getString(_cursorIndexOfText);
            }
            _item = new RoomChatItem(_tmpId,_tmpChatRoomName,_tmp_timeStamp,_tmp_text);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          if (iSpan1 != null) {
            iSpan1.finish();
          }
          _statement.release();
        }
      }
    }, continuation);
  }

  // Empty, because these queries need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
