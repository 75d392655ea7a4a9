// Placeholder until issue 12 brings the real class (src/main/java/com/ixmelor/calling, on the pom's
// exclusion list) into the build: it lets Utils compile meanwhile. Delete this file when the real
// class comes into the build.
package com.ixmelor.calling;

import com.ixmelor.activities.BaseActivity;

public class VideoCallActivity extends BaseActivity {
}
