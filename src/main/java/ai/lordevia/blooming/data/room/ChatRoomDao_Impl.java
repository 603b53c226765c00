/*
 * Implements the chat room DAO on Room over the chat_rooms table, where name is the only column
 * mapped. Inserts go through one reusable insertion adapter inside a transaction. The two reads
 * bind their arguments up front, then run as cancellable suspend calls that map cursor rows to
 * ChatRoomEntity objects. Each Callable opens a Sentry child span when a current span exists and
 * finishes it in a finally block.
 */
package ai.lordevia.blooming.data.room;

import ai.lordevia.blooming.data.model.room.ChatRoomEntity;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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
public final class ChatRoomDao_Impl implements ChatRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatRoomEntity> __insertionAdapterOfChatRoomEntity;

  public ChatRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert. It binds the name as parameter 1, or NULL when the
    // name is null.
    this.__insertionAdapterOfChatRoomEntity = new EntityInsertionAdapter<ChatRoomEntity>(__db) {
      @Override
      protected String createQuery() {
        // A room is identified only by its name. If the name clashes with a unique key, OR REPLACE
        // overwrites the existing row, so inserting the same room twice does not fail.
        return "INSERT OR REPLACE INTO `chat_rooms` (`name`) VALUES (?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ChatRoomEntity value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
      }
    };
  }

  @Override
  public Object insertChatRoom(final ChatRoomEntity chatRoom,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final ISpan iSpan = Sentry.getSpan();
        final ISpan iSpan1;
        if (iSpan != null) {
          iSpan1 = iSpan.startChild("db.sql.room", "ai.lordevia.blooming.data.room.ChatRoomDao");
        } else {
          iSpan1 = null;
        }
        // Wrapping the single insert in a transaction means a failure rolls it back. The OK status
        // is set only once the transaction is marked successful.
        __db.beginTransaction();
        try {
          __insertionAdapterOfChatRoomEntity.insert(chatRoom);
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
      }
    }, continuation);
  }

  @Override
  public Object getAllChatRooms(Continuation<? super List<ChatRoomEntity>> continuation) {
    // With no ORDER BY, rooms come back in whatever order SQLite reads them; an empty table yields
    // an empty list.
    final String _sql = "SELECT * FROM chat_rooms";
    // Zero bind arguments; the pooled query is released in the finally, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: a plain read outside a transaction, and the cancellation signal lets coroutine
    // cancellation stop the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChatRoomEntity>>() {
      @Override
      public List<ChatRoomEntity> call() throws Exception {
        final ISpan iSpan = Sentry.getSpan();
        final ISpan iSpan1;
        if (iSpan != null) {
          iSpan1 = iSpan.startChild("db.sql.room", "ai.lordevia.blooming.data.room.ChatRoomDao");
        } else {
          iSpan1 = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // The capacity comes from the row count, so the list does not regrow while it fills.
          final List<ChatRoomEntity> _result = new ArrayList<ChatRoomEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatRoomEntity _item;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item = new ChatRoomEntity(_tmpName);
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

  @Override
  public Object getChatRoomByName(final String name,
      Continuation<? super ChatRoomEntity> continuation) {
    final String _sql = "SELECT * FROM chat_rooms WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL, which matches no row, so the call then returns null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ChatRoomEntity>() {
      @Override
      public ChatRoomEntity call() throws Exception {
        final ISpan iSpan = Sentry.getSpan();
        final ISpan iSpan1;
        if (iSpan != null) {
          iSpan1 = iSpan.startChild("db.sql.room", "ai.lordevia.blooming.data.room.ChatRoomDao");
        } else {
          iSpan1 = null;
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final ChatRoomEntity _result;
          // Only the first row is read and any further matches are ignored; no match gives null.
          if(_cursor.moveToFirst()) {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result = new ChatRoomEntity(_tmpName);
          } else {
            _result = null;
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
