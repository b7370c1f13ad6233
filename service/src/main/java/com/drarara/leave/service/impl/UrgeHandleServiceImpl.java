/*
 * Sends reminders to graduating students who still have unfinished leave matters, and builds the
 * grouped lists used to pick who to remind. The four handle methods share one flow: read the
 * current user, use the current term's school year as the graduate year, query the matching
 * students, then hand the rows to one of two senders. The college and major paths send one shared
 * message to every student found. The class and student paths send a separate message to each
 * student listing that student's own matters. Either sender writes UrgeHandle records only after
 * the message client reports success, and throws otherwise.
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

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 催办待办事项 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class UrgeHandleServiceImpl extends ServiceImpl<UrgeHandleMapper, UrgeHandle> implements IUrgeHandleService {
	private final ISendMessageClient sendMessageClient;
	private static final String MESSAGE_NAME_LEAVE_URGE_HANDLE = "离校手续待办提醒";

	@Override
	public IPage<UrgeHandleVO> selectUrgeHandlePage(IPage<UrgeHandleVO> page, UrgeHandleVO urgeHandle) {
		// The same page object goes to the mapper query and is returned with the query's rows set
		// as its records.
		return page.setRecords(baseMapper.selectUrgeHandlePage(page, urgeHandle));
	}

	@Override
	public Integer handleCollege(Long mattersId, String collegeIds, String approveStatus, String sendTypes) {
		BladeUser user = AuthUtil.getUser();
		// The current term's school year is used as the graduate year filter in every handle
		// method.
		String graduateYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		// collegeIds is a comma-separated id string turned into a Long list, and the major filter
		// is null. The returned count is the number of rows found, which is also the number of
		// records saved on success. No rows sends nothing and returns 0.
		List<UrgeHandleStudentVO> studentList = baseMapper.selectNeedHandleStudentByDeptMajorMattersId(mattersId, Func.toLongList(collegeIds), null, approveStatus, graduateYear, user.getUserId());
		sendSameMessage(studentList, sendTypes, user);
		return studentList.size();
	}

	@Override
	public Integer handleMajor(Long matterId, String majorIds, String approveStatus, String sendTypes) {
		BladeUser user = AuthUtil.getUser();
		String graduateYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		// Same as the college path, but the major list is set and the college filter is null.
		List<UrgeHandleStudentVO> studentList = baseMapper.selectNeedHandleStudentByDeptMajorMattersId(matterId, null, Func.toLongList(majorIds), approveStatus, graduateYear, user.getUserId());
		sendSameMessage(studentList, sendTypes, user);
		return studentList.size();
	}

	@Override
	public Integer handleClass(String classIds, String sendTypes) {
		BladeUser user = AuthUtil.getUser();
		String graduateYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		// Class ids select the students, and the student filter is null. Each student then gets a
		// personal message from sendDiffMessage.
		List<UrgeHandleStudentVO> studentList = baseMapper.selectNeedHandleStudentByClassStudent(Func.toLongList(classIds), null, graduateYear, user.getUserId());
		sendDiffMessage(studentList, sendTypes, user);
		return studentList.size();
	}

	@Override
	public Integer handleStudent(String studentIds, String sendTypes) {
		BladeUser user = AuthUtil.getUser();
		String graduateYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		// Student ids select directly, with the class filter null.
		List<UrgeHandleStudentVO> studentList = baseMapper.selectNeedHandleStudentByClassStudent(null, Func.toLongList(studentIds), graduateYear, user.getUserId());
		sendDiffMessage(studentList, sendTypes, user);
		return studentList.size();
	}

	@Override
	public List<ApiUrgeHandleDeptVO> getUrgeHandleDeptListByMatterId(Long matterId, String keyword) {
		// A non-blank keyword is wrapped as "%kw%" for a LIKE match; a blank one goes to the
		// mapper unchanged.
		if (StrUtil.isNotBlank(keyword)) {
			keyword = "%" + keyword + "%";
		}
		return baseMapper.listApiUrgeHandleDeptVO(matterId, keyword);
	}

	@Override
	public List<ApiUrgeHandleDeptMajorVO> getUrgeHandleMajorListByMatterIdDeptId(Long matterId,
																				 Long deptId, String keyword) {

		// Here the keyword is passed to the mapper unchanged.
		List<ApiUrgeHandleMajorVO> urgeMajorVOList = baseMapper.listApiUrgeHandleMajorVO(matterId, deptId, keyword);
		if (CollUtil.isEmpty(urgeMajorVOList)) {
			return new ArrayList<>(0);
		}
		List<ApiUrgeHandleDeptMajorVO> resultList = new ArrayList<>();
		// Groups the major rows by college while keeping colleges in first-seen order; for
		// example, rows (c1,m1),(c2,m2),(c1,m3) give [c1:[m1,m3], c2:[m2]].
		Map<Long, List<ApiUrgeHandleMajorVO>> urgeMajorVOMap = new HashMap<>(); // 这里只做分类
		for (ApiUrgeHandleMajorVO urgeMajorVO : urgeMajorVOList) {
			List<ApiUrgeHandleMajorVO> list = urgeMajorVOMap.get(urgeMajorVO.getCollegeId());
			// The list is only absent the first time a college id appears, so one header entry is
			// created per college.
			if (CollUtil.isEmpty(list)) {
				list = new ArrayList<>();
				ApiUrgeHandleDeptMajorVO result = new ApiUrgeHandleDeptMajorVO();
				result.setCollegeId(urgeMajorVO.getCollegeId());
				result.setCollegeName(urgeMajorVO.getCollegeName());
				resultList.add(result);
			}
			list.add(urgeMajorVO);
			urgeMajorVOMap.put(urgeMajorVO.getCollegeId(), list);
		}
		// A second pass attaches each college's grouped majors to its header.
		for (ApiUrgeHandleDeptMajorVO result : resultList) {
			result.setMajors(urgeMajorVOMap.get(result.getCollegeId()));
		}
		return resultList;
	}

	@Override
	public List<ApiUrgeHandleClassVO> getUrgeHandleClassList() {
		return baseMapper.listApiUrgeHandleClassVO();
	}

	@Override
	public List<ApiUrgeHandleClassStudentVO> getUrgeHandleClassStudentList(Long classId, String keyword) {
		BladeUser user = AuthUtil.getUser();
		// The current user's id is passed along with the class and keyword to filter the student
		// rows.
		List<ApiUrgeHandleStudentVO> urgeStuVOList = baseMapper.listApiUrgeHandleStudentVO(classId, keyword, user.getUserId());
		if (CollUtil.isEmpty(urgeStuVOList)) {
			return new ArrayList<>(0);
		}
		// Same grouping as for majors, keyed by class id, which gives one entry per class in
		// first-seen order.
		Map<Long, List<ApiUrgeHandleStudentVO>> map = new HashMap<>(); // 这里只做分类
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
			// The comma-separated string of unpassed matters becomes a list, e.g. "A,B" gives [A,
			// B]; the string must be non-null.
			vo.setNoPassMatter(Arrays.asList(vo.getNoPassMatterStr().split(",")));
			students.add(vo);
			map.put(vo.getClassId(), students);
		}
		for (ApiUrgeHandleClassStudentVO result : resultList) {
			result.setStudents(map.get(result.getClassId()));
		}
		return resultList;
	}

	/**
	 * One UrgeHandle per row plus a single message addressed to all rows' student numbers; the
	 * content names only the first row's matter.
	 */
	private void sendSameMessage(List<UrgeHandleStudentVO> studentList, String sendType, BladeUser user) {
		if (CollUtil.isEmpty(studentList)) {
			return;
		}
		// One timestamp is shared by every record in the batch.
		Date now = new Date();
		List<UrgeHandle> urgeHandleList = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		for (UrgeHandleStudentVO vo : studentList) {
			UrgeHandle urgeHandle = new UrgeHandle();
			urgeHandle.setCreateTime(now);
			urgeHandle.setCreateUser(user.getUserId());
			urgeHandle.setStudentId(vo.getStudentId());
			urgeHandle.setMatters(vo.getMatterId());
			urgeHandleList.add(urgeHandle);
			// Each number is prefixed with a comma, and substring(1) later drops the first one:
			// ",S1,S2" becomes "S1,S2".
			sb.append(",").append(vo.getStudentNo());
		}
		MessageReceptionVO message = new MessageReceptionVO();
		message.setClassify("drarara-leave");
		message.setContent("您有1项毕业事项「" + studentList.get(0).getMatterName() + "」未办理");
		message.setSendType(sendType);
		message.setName(MESSAGE_NAME_LEAVE_URGE_HANDLE);
		message.setTitle(MESSAGE_NAME_LEAVE_URGE_HANDLE);
		message.setPersonNo(sb.toString().substring(1));
		// Records are saved only after a successful send; a failed send throws ServiceException
		// and nothing is saved.
		R<?> sendMsgR = sendMessageClient.sendMessageOne(message);
		if (sendMsgR.isSuccess()) {
			saveBatch(urgeHandleList);
			return;
		}
		throw new ServiceException("发送消息失败");
	}

	/**
	 * Builds one message and one UrgeHandle per row, then sends all the messages in a single call.
	 */
	private void sendDiffMessage(List<UrgeHandleStudentVO> studentList, String sendType, BladeUser user) {
		if (CollUtil.isEmpty(studentList)) {
			return;
		}
		Date now = new Date();
		List<UrgeHandle> urgeHandleList = new ArrayList<>();
		List<MessageReceptionVO> messageList = new ArrayList<>(studentList.size());
		for (UrgeHandleStudentVO vo : studentList) {
			MessageReceptionVO message = new MessageReceptionVO();
			UrgeHandle urgeHandle = new UrgeHandle();
			message.setClassify("drarara-leave");
			// getMatterName holds comma-separated names, and the piece count becomes the number in
			// the text: "A,B" gives 2.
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
		// As in sendSameMessage, the batch is saved only if the list send succeeds; otherwise it
		// throws.
		R<?> sendMsgR = sendMessageClient.sendMessageList(messageList);
		if (sendMsgR.isSuccess()) {
			super.saveBatch(urgeHandleList);
			return;
		}
		throw new ServiceException("发送消息失败");
	}
}
