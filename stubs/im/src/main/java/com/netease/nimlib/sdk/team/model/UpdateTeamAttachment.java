// Stand-in for the NetEase IM SDK's UpdateTeamAttachment: the changed team fields and new values.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateTeamAttachment extends NotificationAttachment {
    private final LinkedHashMap<TeamFieldEnum, Object> fields;

    public UpdateTeamAttachment(Map<TeamFieldEnum, Object> fields) {
        super(NotificationType.UpdateTeam);
        this.fields = new LinkedHashMap<>(fields);
    }

    public Map<TeamFieldEnum, Object> getUpdatedFields() { return fields; }
}
