/*
 * A model that adds only a user id to AroModelBase.
 */
package model;

import com.elrilor.model.AroModelBase;

public class UserInfoModel extends AroModelBase {
    public String userId;
}
