/*
 * Declares the avatar listener marker type and AvatarData, which pairs raw image bytes with a
 * timestamp.
 */
package app.storage;

import java.util.Date;

public interface AvatarStore {

    interface AvatarListener {
    }


    class AvatarData {
        public byte[] bytes;
        public Date timestamp;

        public AvatarData(byte[] bytes, Date timestamp) {
            this.bytes = bytes;
            this.timestamp = timestamp;
        }
    }

}
