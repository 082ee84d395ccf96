package com.melnevo.android.controllers.interfaces;

import com.melnevo.android.models.CommentModel;
import com.melnevo.android.models.SubComment;

/**
 * Delivers a reply: the comment, a SubComment, and two integer positions, pos and parent_pos.
 */
public interface SetReply {
    void replyData(CommentModel message, SubComment reply_form_user, int pos, int parent_pos);
}
