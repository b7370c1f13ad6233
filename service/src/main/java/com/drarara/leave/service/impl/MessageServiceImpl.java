/*
 * Sends leave notifications: each public method first resolves recipients, either student numbers
 * or user accounts, through the mapper, then hands them to send with a message code and an
 * optional matter name. send reads the cached config for the code and does nothing when it is
 * missing, not enabled or the recipient list is empty. Otherwise it fills {matterName} and makes
 * one call to the message client with all recipients joined. Void methods drop the result; the
 * Boolean ones return whether that call succeeded, and false when nothing was sent.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.drarara.basedata.entity.Student;
import com.drarara.leave.cache.LeaveMsgConfigCache;
import com.drarara.leave.constant.LeaveMessageConstant;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.entity.MessageConfig;
import com.drarara.leave.mapper.MessageMapper;
import com.drarara.leave.service.IMessageService;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.entity.User;
import org.springframework.stereotype.Service;

/**
 * 离校消息 服务实现类：按消息配置（LeaveMsgConfigCache）的内容经消息服务发送，配置不存在或未启用的消息不发送
 */
@Service
@AllArgsConstructor
public class MessageServiceImpl implements IMessageService {

	/**
	 * 消息分类
	 */
	private static final String CLASSIFY = "drarara-leave";

	/**
	 * 消息内容中的事项名称占位符
	 */
	private static final String MATTER_NAME = "{matterName}";

	/**
	 * 消息启用
	 */
	private static final String ENABLE = "1";

	/**
	 * Looks up students, matters, role ids and users for recipients and message text.
	 */
	private final MessageMapper messageMapper;

	private final ISendMessageClient sendMessageClient;

	@Override
	public void sendStartApproveStuMsgBatch(Collection<LeaveStudent> leaveStudents) {
		// Returns before any query, so a null or empty batch sends nothing.
		if (CollUtil.isEmpty(leaveStudents)) {
			return;
		}
		// Duplicate ids are removed, so a student with several leave records gets one message.
		List<Long> studentIdList = leaveStudents.stream().map(LeaveStudent::getStudentId).distinct().collect(Collectors.toList());
		send(LeaveMessageConstant.START_APPROVE_STU, studentNos(studentIdList), null);
	}

	@Override
	public void sendPassStuMsg(Long studentId, Long matterId) {
		// If the matter is not found the name is null and the {matterName} placeholder stays in
		// the text.
		send(LeaveMessageConstant.PASS_STU, studentNos(Collections.singletonList(studentId)), matterName(matterId));
	}

	@Override
	public void sendPassStuMsg(Long studentId, String matterCode) {
		// The code string itself is substituted for {matterName}, as is.
		send(LeaveMessageConstant.PASS_STU, studentNos(Collections.singletonList(studentId)), matterCode);
	}

	@Override
	public void sendNotPassStuMsg(Long studentId, Long matterId) {
		send(LeaveMessageConstant.NOT_PASS_STU, studentNos(Collections.singletonList(studentId)), matterName(matterId));
	}

	@Override
	public void sendNotPassStuMsg(Long studentId, String matterCode) {
		send(LeaveMessageConstant.NOT_PASS_STU, studentNos(Collections.singletonList(studentId)), matterCode);
	}

	@Override
	public void sendCompleteStuMsg(Long studentId) {
		send(LeaveMessageConstant.COMPLETE_STU, studentNos(Collections.singletonList(studentId)), null);
	}

	@Override
	public Boolean sendNotCompStuMsg() {
		// Students with a blank number are dropped and duplicates removed.
		List<String> studentNoList = messageMapper.selectNotCompleteMap().stream().map(Student::getStudentNo)
			.filter(Func::isNotBlank).distinct().collect(Collectors.toList());
		return send(LeaveMessageConstant.NOT_COMPLETE_STU, studentNoList, null);
	}

	@Override
	public Boolean sendNotCompTeaMsg() {
		// 角色id以逗号分隔存放在批次事项上
		List<Long> roleIdList = messageMapper.selectRoleIdsNotApprove().stream().flatMap(roleIds -> Func.toLongList(roleIds).stream())
			.distinct().collect(Collectors.toList());
		// No role ids means nobody to notify, so it returns before querying users with an empty
		// list.
		if (roleIdList.isEmpty()) {
			return false;
		}
		List<String> accountList = messageMapper.listUser(roleIdList).stream().map(User::getAccount)
			.filter(Func::isNotBlank).distinct().collect(Collectors.toList());
		return send(LeaveMessageConstant.NOT_DEAL_TEA, accountList, null);
	}

	private List<String> studentNos(List<Long> studentIdList) {
		// Blank student numbers are dropped; the result may be empty, which makes send return
		// false.
		return messageMapper.listStudent(studentIdList).stream().map(Student::getStudentNo).filter(Func::isNotBlank)
			.collect(Collectors.toList());
	}

	private String matterName(Long matterId) {
		Matter matter = messageMapper.selectMatter(matterId);
		return Objects.isNull(matter) ? null : matter.getMatterName();
	}

	/**
	 * 按消息代码的配置给接收人发送一条消息
	 *
	 * @param messageCode 消息代码
	 * @param personNoList 接收人学工号
	 * @param matterName 事项名称，替换内容中的 {matterName}
	 * @return 是否已发送
	 */
	private Boolean send(String messageCode, List<String> personNoList, String matterName) {
		MessageConfig config = LeaveMsgConfigCache.getMessageConfig(messageCode);
		// The null check comes first so getIsEnable is never called on null; ENABLE.equals also
		// treats a null flag as disabled.
		if (Objects.isNull(config) || !ENABLE.equals(config.getIsEnable()) || personNoList.isEmpty()) {
			return false;
		}
		String content = Func.toStr(config.getMessageContext());
		if (Objects.nonNull(matterName)) {
			// Every occurrence of the placeholder is replaced.
			content = content.replace(MATTER_NAME, matterName);
		}
		MessageReceptionVO message = new MessageReceptionVO();
		message.setClassify(CLASSIFY);
		message.setName(config.getMessageName());
		// Name and title both take the configured message name.
		message.setTitle(config.getMessageName());
		message.setContent(content);
		message.setSendType(config.getMessageType());
		// Recipients go as one comma-joined string, e.g. ["1001", "1002"] becomes "1001,1002".
		message.setPersonNo(Func.join(personNoList));
		return sendMessageClient.sendMessageOne(message).isSuccess();
	}
}
