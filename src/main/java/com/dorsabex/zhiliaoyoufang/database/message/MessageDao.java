package com.dorsabex.zhiliaoyoufang.database.message;

import androidx.lifecycle.LiveData;

import com.dorsabex.zhiliaoyoufang.bean.MessageDatabaseModel;

import java.util.List;

/**
 * 功能描述: 消息模块的数据库Dao
 */
public interface MessageDao {

    //插入消息表数据。冲突时替换
    void insertMessage(MessageDatabaseModel... models);

    //删除消息表数据(按msg_date)
    void deleteMessage(MessageDatabaseModel... models);

    //更新表数据（按msg_date）
    void updateMessage(MessageDatabaseModel... models);

    //查询所有数据
    LiveData<List<MessageDatabaseModel>> getAllMessage();

    //查询未读数据
    LiveData<List<MessageDatabaseModel>> getUnreadMessageData();
}
