/*
 * Sends reminder messages to graduating students who still have leave matters to handle, and
 * records each reminder as an UrgeHandle row. The four handle methods pick students through the
 * mapper by college, major, class or student ids. Each pick is limited to the current school year
 * from BaseCache and to the logged-in user's id, and the list then goes to one of two senders.
 * sendSameMessage sends one message to all picked students, while sendDiffMessage builds one
 * message per student with that student's own matter names. Both senders save the reminder rows
 * only after the message client reports success. The remaining methods serve lookups, grouping
 * flat mapper rows into college-to-major and class-to-student lists.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.leave.entity.UrgeHandle;
import com.drarara.leave.mapper.UrgeHandleMapper;
import com.drarara.leave.service.IUrgeHandleService;
import com.drarara.leave.vo.ApiUrgeHandleClassStudentVO;
import com.drarara.leave.vo.ApiUrgeHandleClassVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptMajorVO;
import com.drarara.leave.vo.ApiUrgeHandleDeptVO;
import com.drarara.leave.vo.ApiUrgeHandleMajorVO;
import com.drarara.leave.vo.ApiUrgeHandleStudentVO;
import com.drarara.leave.vo.UrgeHandleStudentVO;
import com.drarara.leave.vo.UrgeHandleVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 毕业生督办 服务实现类
 */
@Service
public class UrgeHandleServiceImpl extends ServiceImpl<UrgeHandleMapper, UrgeHandle> implements IUrgeHandleService {

	/**
	 * Client for the external message service, set once through the constructor at the end of the
	 * class.
	 */
	private final ISendMessageClient sendMessageClient;
	/**
	 * Used as both the name and the title of every reminder built by either sender.
	 */
	private final String MESSAGE_NAME_LEAVE_URGE_HANDLE = "离校手续待办提醒";

	@Override
	public IPage<UrgeHandleVO> selectUrgeHandlePage(IPage<UrgeHandleVO> page, UrgeHandleVO urgeHandle) {
		// The mapper query takes the page for its limits; its rows become the records of the same
		// page object, which is returned.
		return page.setRecords(baseMapper.selectUrgeHandlePage(page, urgeHandle));
	}

	/**
	 * Selects students for the matter by comma-separated college ids and approve status, with the
	 * major filter null, then sends them one shared reminder.
	 */
	@Override
	public Integer handleCollege(Long mattersId, String collegeIds, String approveStatus, String sendTypes) {
		BladeUser user = SecureUtil.getUser();
		// The query year comes from the current school term in BaseCache, not from the caller.
		String graduateYear = BaseCache.getNowSchoolTerm().getSchoolYear();

		List<UrgeHandleStudentVO> studentList = baseMapper.selectNeedHandleStudentByDeptMajorMattersId(mattersId,
				Func.toLongList(collegeIds), null, approveStatus, graduateYear, user.getUserId());
		sendSameMessage(studentList, sendTypes, user);
		// The count is the number of students selected, which is also the number of reminder rows
		// saved once sending succeeds; with none selected it is 0 and nothing is sent or saved.
		return studentList.size();
	}

	/**
	 * Same as handleCollege, but filters on comma-separated major ids with colleges left null.
	 */
	@Override
	public Integer handleMajor(Long matterId, String majorIds, String approveStatus, String sendTypes) {
		BladeUser user = SecureUtil.getUser();
		String graduateYear = BaseCache.getNowSchoolTerm().getSchoolYear();

		List<UrgeHandleStudentVO> studentList = baseMapper.selectNeedHandleStudentByDeptMajorMattersId(matterId, null,
				Func.toLongList(majorIds), approveStatus, graduateYear, user.getUserId());
		sendSameMessage(studentList, sendTypes, user);
		return studentList.size();
	}

	/**
	 * Selects by class ids with student ids null and uses sendDiffMessage, so each student gets a
	 * message of their own.
	 */
	@Override
	public Integer handleClass(String classIds, String sendTypes) {
		BladeUser user = SecureUtil.getUser();
		String graduateYear = BaseCache.getNowSchoolTerm().getSchoolYear();

		List<UrgeHandleStudentVO> studentList = baseMapper.selectNeedHandleStudentByClassStudent(Func.toLongList(classIds),
				null, graduateYear, user.getUserId());
		sendDiffMessage(studentList, sendTypes, user);
		return studentList.size();
	}

	/**
	 * Selects by student ids with class ids null; otherwise the same as handleClass.
	 */
	@Override
	public Integer handleStudent(String studentIds, String sendTypes) {
		BladeUser user = SecureUtil.getUser();
		String graduateYear = BaseCache.getNowSchoolTerm().getSchoolYear();

		List<UrgeHandleStudentVO> studentList = baseMapper.selectNeedHandleStudentByClassStudent(null,
				Func.toLongList(studentIds), graduateYear, user.getUserId());
		sendDiffMessage(studentList, sendTypes, user);
		return studentList.size();
	}

	@Override
	public List<ApiUrgeHandleDeptVO> getUrgeHandleDeptListByMatterId(Long matterId, String keyword) {
		// A non-blank keyword is wrapped for a LIKE match, e.g. math becomes %math%; a blank or
		// null keyword passes through unchanged.
		if (StrUtil.isNotBlank(keyword)) {
			keyword = "%" + keyword + "%";
		}
		return baseMapper.listApiUrgeHandleDeptVO(matterId, keyword);
	}

	/**
	 * Groups the flat major rows into one entry per college, keeping colleges in the order they
	 * first appear; the keyword reaches the mapper unchanged.
	 */
	@Override
	public List<ApiUrgeHandleDeptMajorVO> getUrgeHandleMajorListByMatterIdDeptId(Long matterId, Long deptId, String keyword) {
		List<ApiUrgeHandleMajorVO> urgeMajorVOList = baseMapper.listApiUrgeHandleMajorVO(matterId, deptId, keyword);
		if (CollUtil.isEmpty(urgeMajorVOList)) {
			return new ArrayList<>(0);
		}

		List<ApiUrgeHandleDeptMajorVO> resultList = new ArrayList<>();
		// Maps college id to that college's majors; resultList holds the college entries in
		// first-seen order and takes its majors from this map afterwards.
		Map<Long, List<ApiUrgeHandleMajorVO>> urgeMajorVOMap = new HashMap<>();
		for (ApiUrgeHandleMajorVO urgeMajorVO: urgeMajorVOList) {
			List<ApiUrgeHandleMajorVO> list = urgeMajorVOMap.get(urgeMajorVO.getCollegeId());
			// A missing list marks the first row of a college, so its result entry is created once
			// here. E.g. rows (C1,M1),(C2,M2),(C1,M3) give C1:[M1,M3] and C2:[M2].
			if (CollUtil.isEmpty(list)) {
				list = new ArrayList<>();

				ApiUrgeHandleDeptMajorVO result = new ApiUrgeHandleDeptMajorVO();
				result.setCollegeId(urgeMajorVO.getCollegeId());
				result.setCollegeName(urgeMajorVO.getCollegeName());
				resultList.add(result);
			}
			list.add(urgeMajorVO);
			// The put is needed for a new list; for an existing list it stores the same reference
			// again.
			urgeMajorVOMap.put(urgeMajorVO.getCollegeId(), list);
		}

		for (ApiUrgeHandleDeptMajorVO result: resultList) {
			result.setMajors(urgeMajorVOMap.get(result.getCollegeId()));
		}

		return resultList;
	}

	@Override
	public List<ApiUrgeHandleClassVO> getUrgeHandleClassList() {
		return baseMapper.listApiUrgeHandleClassVO();
	}

	/**
	 * Same grouping as the major list, by class instead of college, over the students the mapper
	 * returns for the class, keyword and current user.
	 */
	@Override
	public List<ApiUrgeHandleClassStudentVO> getUrgeHandleClassStudentList(Long classId, String keyword) {
		BladeUser user = SecureUtil.getUser();
		List<ApiUrgeHandleStudentVO> urgeStuVOList = baseMapper.listApiUrgeHandleStudentVO(classId, keyword, user.getUserId());
		if (CollUtil.isEmpty(urgeStuVOList)) {
			return new ArrayList<>(0);
		}

		Map<Long, List<ApiUrgeHandleStudentVO>> map = new HashMap<>();
		List<ApiUrgeHandleClassStudentVO> resultList = new ArrayList<>();
		for (ApiUrgeHandleStudentVO vo : urgeStuVOList) {
			List<ApiUrgeHandleStudentVO> students = map.get(vo.getClassId());
			if (CollUtil.isEmpty(students)) {
				students = new ArrayList<>();

				ApiUrgeHandleClassStudentVO result = new ApiUrgeHandleClassStudentVO();
				result.setClassId(vo.getClassId());
				result.setClassName(vo.getClassName());
				resultList.add(result);
			}
			// noPassMatterStr is a comma-separated string, e.g. "A,B" becomes [A, B].
			vo.setNoPassMatter(Arrays.asList(vo.getNoPassMatterStr().split(",")));
			students.add(vo);
			map.put(vo.getClassId(), students);
		}

		for (ApiUrgeHandleClassStudentVO result: resultList) {
			result.setStudents(map.get(result.getClassId()));
		}

		return resultList;
	}

	/**
	 * Builds one UrgeHandle row per student and one message addressed to all their student
	 * numbers; a null or empty list returns without sending or saving.
	 */
	private void sendSameMessage(List<UrgeHandleStudentVO> studentList, String sendType, BladeUser user) {
		if (CollUtil.isEmpty(studentList)) {
			return;
		}

		Date now = new Date();
		List<UrgeHandle> urgeHandleList = new ArrayList<>();

		StringBuilder sb = new StringBuilder();
		for (UrgeHandleStudentVO vo: studentList) {
			UrgeHandle urgeHandle = new UrgeHandle();

			urgeHandle.setCreateTime(now);
			urgeHandle.setCreateUser(user.getUserId());
			urgeHandle.setStudentId(vo.getStudentId());
			urgeHandle.setMatters(vo.getMatterId());

			urgeHandleList.add(urgeHandle);
			// Each number gets a leading comma that substring(1) removes below, e.g. ",S1,S2"
			// becomes "S1,S2".
			sb.append(",").append(vo.getStudentNo());
		}

		MessageReceptionVO message = new MessageReceptionVO();
		message.setClassify("drarara-leave");
		// The matter name in the text is taken from the first student in the list.
		message.setContent("您有1项毕业事项「" + studentList.get(0).getMatterName() + "」未办理");
		message.setSendType(sendType);
		message.setName(MESSAGE_NAME_LEAVE_URGE_HANDLE);
		message.setTitle(MESSAGE_NAME_LEAVE_URGE_HANDLE);
		message.setPersonNo(sb.toString().substring(1));

		// Rows are saved only when the send succeeds; otherwise a ServiceException is thrown and
		// nothing is saved.
		R<?> sendMsgR = sendMessageClient.sendMessageOne(message);
		if (sendMsgR.isSuccess()) {
			this.saveBatch(urgeHandleList);
		} else {
			throw new ServiceException("发送消息失败");
		}
	}

	private void sendDiffMessage(List<UrgeHandleStudentVO> studentList, String sendType, BladeUser user) {
		if (CollUtil.isEmpty(studentList)) {
			return;
		}

		Date now = new Date();
		List<UrgeHandle> urgeHandleList = new ArrayList<>();
		List<MessageReceptionVO> messageList = new ArrayList<>(studentList.size());

		for (UrgeHandleStudentVO vo: studentList) {
			MessageReceptionVO message = new MessageReceptionVO();
			UrgeHandle urgeHandle = new UrgeHandle();

			message.setClassify("drarara-leave");
			// Here matterName holds comma-separated names, and the text gives their count, e.g.
			// "A,B" gives 2 followed by the full string.
			String[] matterNameAry = vo.getMatterName().split(",");
			message.setContent("您还有" + matterNameAry.length + "项离校事项「" + vo.getMatterName() + "」未办理");
			message.setSendType(sendType);
			message.setName(MESSAGE_NAME_LEAVE_URGE_HANDLE);
			message.setTitle(MESSAGE_NAME_LEAVE_URGE_HANDLE);
			message.setPersonNo(vo.getStudentNo());

			urgeHandle.setCreateTime(now);
			urgeHandle.setCreateUser(user.getUserId());
			urgeHandle.setStudentId(vo.getStudentId());
			urgeHandle.setMatters(vo.getMatterId());

			messageList.add(message);
			urgeHandleList.add(urgeHandle);
		}

		// One call sends the whole list, and the rows are saved in one batch only on success.
		R<?> sendMsgR = sendMessageClient.sendMessageList(messageList);
		if (sendMsgR.isSuccess()) {
			super.saveBatch(urgeHandleList);
		} else {
			throw new ServiceException("发送消息失败");
		}

	}

	public UrgeHandleServiceImpl(final ISendMessageClient sendMessageClient) {
		this.sendMessageClient = sendMessageClient;
	}
}
