/*
 * Maps a string method name to an operation class, builds a fresh operation for each call and runs
 * it over one shared connection, returning the operation's Message. Callers pass an array whose
 * first map holds the operation arguments, including an optional "operation_id", and whose second
 * map holds session values wrapped in SessionInfo. When a name has no class or the class cannot be
 * instantiated, the error goes back in the returned Message, with what set to 0 and obj set to the
 * exception, rather than being thrown.
 */
package com.htc.engine.facebook;

import android.os.Message;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.engine.facebook.operation.base.HttpConnection;
import com.htc.engine.facebook.operation.AbstractOperation;
import com.htc.engine.facebook.operation.AddPhotoCommentOperation;
import com.htc.engine.facebook.operation.AddPhotoTagOperation;
import com.htc.engine.facebook.operation.GetFriendListsOperation;
import com.htc.engine.facebook.operation.GetFriendsOperation;
import com.htc.engine.facebook.operation.GetGroupMembersOperation;
import com.htc.engine.facebook.operation.GetGroupsOperation;
import com.htc.engine.facebook.operation.GetLinkPreviewOperation;
import com.htc.engine.facebook.operation.GetNearByPlacesOperation;
import com.htc.engine.facebook.operation.GetNotificationsOperation;
import com.htc.engine.facebook.operation.GetPagesOperation;
import com.htc.engine.facebook.operation.GetPhotoCommentsOperation;
import com.htc.engine.facebook.operation.GetPhotoTags;
import com.htc.engine.facebook.operation.PhotoListHandler;
import com.htc.engine.facebook.operation.PrivacySettingHandler;
import com.htc.engine.facebook.operation.ProfilePicturesHandler;
import com.htc.engine.facebook.operation.ProfilesHandler;
import com.htc.engine.facebook.operation.CommentsHandler;
import com.htc.engine.facebook.operation.StreamMethod;
import com.htc.engine.facebook.operation.UsersMethod;
import com.htc.engine.facebook.operation.CommentsMethod;
import com.htc.engine.facebook.operation.VideosMethod;
import com.htc.engine.facebook.operation.IsFanMethod;
import com.htc.engine.facebook.operation.LikeAlbumOperation;
import com.htc.engine.facebook.operation.ReservedOperation;
import com.htc.engine.facebook.operation.AddPageFanOperation;
import com.htc.engine.facebook.operation.LikePhotoOperation;
import com.htc.engine.facebook.operation.LikeStreamOperation;
import com.htc.engine.facebook.operation.PhonebookLookupOperation;
import com.htc.engine.facebook.operation.AddCheckInOperation;
import com.htc.engine.facebook.operation.PostLinkOperation;
import com.htc.engine.facebook.operation.PostToWallOperation;
import com.htc.engine.facebook.operation.UploadMediumOperation;
import com.htc.engine.facebook.operation.AddStreamCommentOperation;
import com.htc.engine.facebook.operation.AreFriendsOperation;
import com.htc.engine.facebook.operation.BatchOperation;
import com.htc.engine.facebook.operation.BecomeFriendOperation;
import com.htc.engine.facebook.operation.AlbumCreate;
import com.htc.engine.facebook.operation.PlaceCreate;
import com.htc.engine.facebook.operation.AlbumDelete;
import com.htc.engine.facebook.operation.CommentDelete;
import com.htc.engine.facebook.operation.PhotoDelete;
import com.htc.engine.facebook.operation.PhotoTagDelete;
import com.htc.engine.facebook.operation.CommentRemove;
import com.htc.engine.facebook.operation.AlbumEdit;
import com.htc.engine.facebook.operation.PhotoEdit;
import com.htc.engine.facebook.operation.FallbackOperation;
import com.htc.engine.facebook.operation.EventRsvp2;
import com.htc.engine.facebook.operation.AlbumList;
import com.htc.engine.facebook.operation.DeepLinkRequest;
import com.htc.engine.facebook.operation.EventMembersRequest;
import com.htc.engine.facebook.operation.EventsRequest;
import com.htc.socialnetwork.facebook.model.SessionInfo;
import com.htc.sphere.operation.OperationRunner;

import java.util.HashMap;
import java.util.Map;

public class FacebookDispatcher extends OperationRunner
        {
    private static final String TAG = "FacebookDispatcher";
    /**
     * Lookup table from method name to operation class, filled once by the constructor; keys are
     * matched exactly, including case.
     */
    Map<String, Class> operationClasses = new HashMap<String, Class>();
    /**
     * Operations keyed by the caller's operation_id and stored before each run; a repeated id
     * replaces the earlier entry.
     */
    Map<String, AbstractOperation> runningOperations = new HashMap<String, AbstractOperation>();
    
    /**
     * One connection object is shared by every operation this dispatcher runs.
     */
    BasicConnection connection;
    
    public FacebookDispatcher(){
        // The connection is built with the argument 60 * 1000 = 60000 before registration, so both
        // exist before any runOperation call.
        connection = new HttpConnection(60 * 1000);
        this.registerOperations();
    }
    
    /**
     * Each put maps a request name to the class whose no-arg constructor runOperation invokes;
     * registering a name twice keeps only the last class. Many names differ from their class
     * names, such as "GetProfiles" to ProfilesHandler, so a new operation must be registered under
     * the exact string clients send.
     */
    private void registerOperations() {
        this.operationClasses.put("EventRsvp", EventRsvp2.class);
        this.operationClasses.put("DeleteAlbum", AlbumDelete.class);
        this.operationClasses.put("DeletePhoto", PhotoDelete.class);
        this.operationClasses.put("DeletePhotoTag",PhotoTagDelete.class);
        this.operationClasses.put("BecomeFriend", BecomeFriendOperation.class);
        this.operationClasses.put("BatchOperation", BatchOperation.class);
        this.operationClasses.put("GetProfiles", ProfilesHandler.class);
        this.operationClasses.put("GetUsers", UsersMethod.class);
        this.operationClasses.put("GetStreamComments", CommentsHandler.class);
        this.operationClasses.put("GetNotifications", GetNotificationsOperation.class);
        this.operationClasses.put("GetGroups", GetGroupsOperation.class); 
        this.operationClasses.put("LikePhoto", LikePhotoOperation.class);
        this.operationClasses.put("LikeAlbum", LikeAlbumOperation.class);
        // The key spells LookUp with a capital U, and clients must send exactly that.
        this.operationClasses.put("PhonebookLookUp", PhonebookLookupOperation.class);
        this.operationClasses.put("EditAlbum", AlbumEdit.class);
        this.operationClasses.put("AddStreamComment", AddStreamCommentOperation.class);
        this.operationClasses.put("CreateAlbum", AlbumCreate.class);
        this.operationClasses.put("DeletePhotoComment", CommentDelete.class);
        this.operationClasses.put("GetPages", GetPagesOperation.class);
        this.operationClasses.put("GetGroupMember", GetGroupMembersOperation.class);        
        this.operationClasses.put("GetEventMember", EventMembersRequest.class);
        this.operationClasses.put("GetNearByPlaces", GetNearByPlacesOperation.class);
        this.operationClasses.put("LikeStream", LikeStreamOperation.class);
        this.operationClasses.put("EditPhoto", PhotoEdit.class);
        this.operationClasses.put("GetAlbums", AlbumList.class);
        this.operationClasses.put("GetFriends", GetFriendsOperation.class);
        this.operationClasses.put("PostToWall", PostToWallOperation.class);
        this.operationClasses.put("CreatePlace", PlaceCreate.class);
        this.operationClasses.put("AddCheckIn", AddCheckInOperation.class);
        this.operationClasses.put("AbstractOperation", AbstractOperation.class);
        this.operationClasses.put("GetFriendList", GetFriendListsOperation.class);
        this.operationClasses.put("GetEvents", EventsRequest.class);
        this.operationClasses.put("GetVideos", VideosMethod.class);
        this.operationClasses.put("GetVideoComments", CommentsMethod.class);
        this.operationClasses.put("GetPhotoTags", GetPhotoTags.class);
        this.operationClasses.put("AreFriends", AreFriendsOperation.class);
        this.operationClasses.put("AddPhotoComment", AddPhotoCommentOperation.class);
        this.operationClasses.put("AddPhotoTag", AddPhotoTagOperation.class);
        this.operationClasses.put("UploadMedium", UploadMediumOperation.class);
        this.operationClasses.put("GetPhotoComments", GetPhotoCommentsOperation.class);
        // This name resolves to ReservedOperation, which no other key here uses; EditPhotoTag
        // likewise maps to FallbackOperation.
        this.operationClasses.put("LikeComment", ReservedOperation.class);
        this.operationClasses.put("GetLinkPreview", GetLinkPreviewOperation.class);
        this.operationClasses.put("GetStream", StreamMethod.class);
        this.operationClasses.put("EditPhotoTag", FallbackOperation.class);
        this.operationClasses.put("IsFan", IsFanMethod.class);
        this.operationClasses.put("LikePage", AddPageFanOperation.class);
        this.operationClasses.put("DeleteStreamComment", CommentRemove.class);        
        this.operationClasses.put("GetPhotos", PhotoListHandler.class);
        this.operationClasses.put("GetDeepLink", DeepLinkRequest.class);
        this.operationClasses.put("PostLink", PostLinkOperation.class);
        this.operationClasses.put("GetPrivacySetting", PrivacySettingHandler.class);        
        this.operationClasses.put("GetProfilesForLargePhoto", ProfilePicturesHandler.class);
    }   
    
    /**
     * Example: method "GetFriends" with data {{operation_id:"a1",...},{...}} finds
     * GetFriendsOperation, stores the new instance under "a1" and returns whatever its run
     * produces; method "Foo" has no entry and returns what 0 with an IllegalAccessException
     * reading "method Foo is not supported".
     */
    @Override
    public Message runOperation(String method, Object data){
        Log.d(TAG, "FacebookStream runOperation " + method);
        Class clazz = this.operationClasses.get(method);
        // Obtained up front so the error branches have a Message to fill; on success it is
        // replaced by the operation's own result.
        Message msg = Message.obtain();
        if(clazz != null)
        {
            try {
                Log.d(TAG, "start execute clazz ");
                // data must be an array of at least two maps; a wrong type or a shorter array
                // raises an unchecked exception that is not caught here and reaches the caller.
                HashMap<String,String>[] params = (HashMap<String,String>[])data;
                HashMap<String,Object> args = (HashMap) params[0];
                HashMap<String,String> sessionInfo = params[1];
                String apKey = null;
                // operation_id is optional but, when present, must be a String, otherwise the cast
                // below throws.
                Object value = args.get("operation_id");
                if(value != null)
                    apKey = (String) value;
                Log.d(TAG, "start execute " + apKey);
                // A new instance per call, so instance fields are never shared between requests; a
                // class without an accessible no-arg constructor ends up in the catch blocks
                // below.
                AbstractOperation operation = (AbstractOperation) clazz.newInstance();
                // Registration happens before run, so the entry exists while the operation
                // executes.
                if(apKey != null)
                    this.runningOperations.put(apKey, operation);                
                // The SessionInfo is built fresh from the second map on every call, while the same
                // connection is handed to every operation.
                msg = operation.run(this.connection, args, new SessionInfo(sessionInfo));
            } catch (InstantiationException e) {
                msg.what = 0;
                msg.obj = e;
            } catch (IllegalAccessException e) {
                msg.what = 0;
                msg.obj = e;
            }    
        }else{
            msg.what = 0;
            msg.obj = new IllegalAccessException("method " + method +" is not supported");
        }        
        return msg;        
    }

}
