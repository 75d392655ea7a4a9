package zalvovo.xmpp.database.converters;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores dates as epoch milliseconds. A null date is stored as Long.MIN_VALUE, which reads back as
 * new Date(Long.MIN_VALUE), the mark of a chat with no message yet; the DAOs bind the result with
 * bindLong and read it with getLong, and the chat lists filter message_date != Long.MIN_VALUE.
 */
public class DateConverter {

    @TypeConverter
    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static long fromDate(Date date) {
        return date == null ? Long.MIN_VALUE : date.getTime();
    }
}
