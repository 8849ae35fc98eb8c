package com.htc.socialnetwork.facebook.method;

import com.htc.socialnetwork.facebook.model.Comment;
import com.htc.socialnetwork.facebook.model.User;

import java.util.Map;

public class GetVideoComments extends FacebookOperationAdapter {

    public Comment[] comments;
    public User[] users;

    protected GetVideoComments() {
        super(null, null, null);
    }

    /**
     * The result is an Object array of two map arrays, with comments at index 0 and their owners
     * at index 1. The two arrays are built separately, so their lengths need not match.
     */
    @Override
    protected void handleResult(Object r) {
        // there are 2 maps: videoComments and comments owner
        // create Comment objects from the videoComments
        // create User objects from the comments owners
        Object[] result = (Object[])r;
        Map[] videoComments = (Map[]) result[0];
        Map[] userMaps = (Map[]) result[1];

        int count = videoComments.length;
        comments = new Comment[count];
        for (int i = 0; i < count; i++) {
            comments[i] = new Comment(videoComments[i]);
        }

        count = userMaps.length;
        users = new User[count];
        for (int i = 0; i < count; i++) {
            users[i] = new User(userMaps[i]);
        }
    }

}
