// Stand-in for RongCloud IM (io.rong, kit 2.x shape): only the comparator of the kit's member-mention
// screen is used (the screen itself is not part of the stand-in).
package io.rong.imkit.mention;

import io.rong.imlib.model.UserInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class MemberMentionedActivity {

    /** Orders users by name in Chinese collation order (pinyin order for common characters). */
    public static class PinyinComparator implements Comparator<UserInfo> {

        private static final PinyinComparator INSTANCE = new PinyinComparator();
        private final Collator collator = Collator.getInstance(Locale.CHINA);

        public static PinyinComparator getInstance() {
            return INSTANCE;
        }

        @Override
        public int compare(UserInfo a, UserInfo b) {
            String nameA = a.getName() == null ? "" : a.getName();
            String nameB = b.getName() == null ? "" : b.getName();
            synchronized (collator) {
                return collator.compare(nameA, nameB);
            }
        }
    }
}
