package com.drarara.leave.service;

import com.drarara.leave.entity.LeaveStudent;

import java.util.Collection;

/**
 * The pass and not-pass senders are overloaded on the matter, taking either a Long matterId or a
 * String matterCode. A bare null argument would therefore be ambiguous at compile time. The two
 * scheduled senders return Boolean.
 */
public interface IMessageService {

    /**
     * 批量发学生信息
     *
     * @param leaveStudents
     */
    void sendStartApproveStuMsgBatch(Collection<LeaveStudent> leaveStudents);

    /************************************ 发送消息 *************************************************/

    /**
     * 发送审核通过学生消息
     *
     * @param studentId
     * @param matterId
     */
    void sendPassStuMsg(Long studentId, Long matterId);

    /**
     * 发送审核通过消息
     *
     * @param studentId
     * @param matterCode
     */
    void sendPassStuMsg(Long studentId, String matterCode);

    /**
     * 发送审核不通过学生消息
     *
     * @param studentId
     * @param matterId
     */
    void sendNotPassStuMsg(Long studentId, Long matterId);

    /**
     * 发送审核不通过消息
     *
     * @param studentId
     * @param matterCode
     */
    void sendNotPassStuMsg(Long studentId, String matterCode);

    /**
     * 发送审核完成消息
     *
     * @param studentId
     */
    void sendCompleteStuMsg(Long studentId);

    /**
     * 定时给未完成签核的同学发送模板信息
     *
     * @return
     */
    Boolean sendNotCompStuMsg();

    /**
     * 定时给未完成签核同学的辅导员发送消息
     *
     * @return
     */
    Boolean sendNotCompTeaMsg();


}
