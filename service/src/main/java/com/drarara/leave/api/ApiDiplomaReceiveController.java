/*
 * Serves the mobile app's diploma-collection flow for students and teachers. Students view, check
 * and claim their own diploma. Teachers list their classes with grant counts, confirm a grant per
 * class, and mark or clear abnormal students. Scan endpoints check a teacher's role, a
 * tutor-student class link, or a student's readiness. The private getClasses is shared by
 * diplomaGrant, isStudentRole and selectClassListByTeacherId. It filters the remote class-teacher
 * list down to classes that have leaving students. Each endpoint is a GET that returns an R
 * wrapper, and most validation failures come back as R.fail rather than as exceptions.
 */
package com.drarara.leave.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.leave.entity.DeptReceive;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.entity.ReceiveAbnormal;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.IDeptReceiveService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.service.IReceiveAbnormalService;
import com.drarara.leave.service.IStudentReceiveService;
import com.drarara.leave.vo.ApiClassVO;
import com.drarara.leave.vo.ApiDiplomaGrantVO;
import com.drarara.leave.vo.StudentReceiveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * app学生毕业证领取 控制器
 *
 */
@AllArgsConstructor
@RestController
@RequestMapping("/v1/api/leave/diploma")
@Api(value = "app 学生毕业证领取", tags = "app 学生毕业证领取接口")
@Slf4j
public class ApiDiplomaReceiveController extends BladeController {

	private IStudentReceiveService studentReceiveService;

	private ILeaveStudentService leaveStudentService;

	private IClassTeacherClient iClassTeacherClient;

	private IDeptReceiveService iDeptReceiveService;

	private IReceiveAbnormalService iReceiveAbnormalService;

	private ISysClient iSysClient;

	private IUserClient iUserClient;

	private IStudentClient iStudentClient;

	private IApproveService approveService;

	/**
	 * 我的毕业证
	 *
	 * @return
	 */
	@ApiLog("我的毕业证")
	@GetMapping("/myDiploma")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "我的毕业证", notes = "")
	public R myDiploma() {
		// Response map with exactly two keys, cntGraduate and diplomaInfo, which the app reads by
		// name.
		Map<String,Object>resMap = new HashMap<>();
		Long userId = SecureUtil.getUserId();
		Assert.notNull(userId, "用户身份获取失败");

		// The count is not per user: it counts all leaving-student rows whose graduate year equals
		// the school year of the cached current term.
		String currentYear = BaseCache.getNowSchoolTerm().getSchoolYear();
		int cntGraduate = leaveStudentService.count(Wrappers
			.<LeaveStudent>lambdaQuery()
			.eq(LeaveStudent::getGraduateYear, currentYear)
		);
		resMap.put("cntGraduate",cntGraduate);

		log.info("我的毕业证 - userId is {}", userId);
		// Diploma details for the logged-in user come straight from the service and are returned
		// as it gives them.
		StudentReceiveVO studentReceiveVO = studentReceiveService.getDiplomaInfo(userId);
		resMap.put("diplomaInfo",studentReceiveVO);
		return R.data(resMap);
	}

	/**
	 * 校验当前学生是否领取毕业证
	 *
	 * @return
	 */
	@ApiLog("校验当前学生是否领取毕业证")
	@GetMapping("/checkDiplomaReceive")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "校验当前学生是否领取毕业证", notes = "")
	public R checkDiplomaReceive() {
		Long userId = SecureUtil.getUserId();
		Assert.notNull(userId, "用户身份获取失败");
		log.info("校验当前学生是否领取毕业证 - userId is {}", userId);
		// The boolean from the service is returned as the data payload; checkRelationship calls
		// the same method to block a second claim.
		return R.data(studentReceiveService.checkDiplomaReceive(userId));
	}

	/**
	 * 领取毕业证
	 *
	 * @return
	 */
	@ApiLog("领取毕业证")
	@GetMapping("/receiveDiplomaStu")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "领取毕业证", notes = "离校学生领取毕业证")
	public R receiveDiplomaStu() {
		Long userId = SecureUtil.getUserId();
		Assert.notNull(userId, "用户身份获取失败");
		log.info("领取毕业证 - userId is {}", userId);
		// A student must have exactly one leaving record to claim: two or more is refused as a
		// data problem, none means no leaving record.
		List<LeaveStudent> list = leaveStudentService.list(Wrappers.<LeaveStudent>lambdaQuery().eq(LeaveStudent::getStudentId, userId));
		String leaveStudentId = "";
		if (list != null && list.size() > 1) {
			return R.fail("查询该学生有多条记录，请联系管理员检查");
		} else if (list != null && list.size() == 1) {
			// The id travels as a string and back to a one-element Long list, e.g. id 42 becomes
			// "42" and then [42], passed to receiveEdit with flag "1".
			leaveStudentId = list.get(0).getId() + "";
			return R.data(studentReceiveService.receiveEdit(Func.toLongList(leaveStudentId), "1"));
		}
		return R.fail("暂无该学生离校信息");
	}

	/**
	 * 毕业证发放列表
	 *
	 * @param teacherId
	 * @return
	 */
	@ApiLog("毕业证发放列表")
	@GetMapping("/diplomaGrant")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "毕业证发放列表", notes = "毕业证发放列表")
	public R diplomaGrant(@ApiParam(value = "教师id", required = true) String teacherId) {
		if (StrUtil.isBlank(teacherId)) {
			return R.fail("teacherId 为空");
		}

		ApiDiplomaGrantVO apiDiplomaGrantVO = new ApiDiplomaGrantVO();

		//获取当前老师的所有班级
		List<com.drarara.basedata.entity.Class> classes = getClasses(teacherId);
		// Returning early here also protects the comma trimming below: with no classes,
		// lastIndexOf gives -1 and deleteCharAt(-1) would throw.
		if (classes.isEmpty()) {
			apiDiplomaGrantVO.setStudentNum("0");
			apiDiplomaGrantVO.setClassNum("0");
			apiDiplomaGrantVO.setClassList(new ArrayList<>());
			return R.data(apiDiplomaGrantVO);
		}

		//获取已确认发放的班级
		List<DeptReceive> list = iDeptReceiveService.list(Wrappers.<DeptReceive>lambdaQuery()
			.eq(DeptReceive::getIsReceive, "1"));

		// Holds, as strings, the ids of every class with a DeptReceive row marked "1", across all
		// teachers. The string form matters because it is compared against the string classId
		// built from the query map.
		Set<String> classSet = new HashSet<>();
		if (list != null && list.size() > 0) {
			list.forEach(deptReceive -> classSet.add(deptReceive.getClassId() + ""));
		}

		StringBuilder classIds = new StringBuilder();
		// Builds the comma list for the grant query, e.g. classes 11 and 12 give "11,12," and then
		// "11,12" after the trailing comma is removed.
		classes.forEach(c -> classIds.append(c.getId()).append(","));

		// 去除最后一个逗号
		int index = classIds.lastIndexOf(",");
		classIds.deleteCharAt(index);

		// Rows are keyed by upper-case column names. A missing key turns into the text "null"
		// through the string concatenation below.
		List<Map<String, Object>> diplomaGrantList = iDeptReceiveService.getDiplomaGrantList(classIds.toString());
		List<ApiClassVO> classVOList = new ArrayList<>();
		// 学生数量
		AtomicInteger studentNum = new AtomicInteger();
		//班级数量
		AtomicInteger classNum = new AtomicInteger();

		if (diplomaGrantList != null) {
			diplomaGrantList.forEach(map -> {
				ApiClassVO classVO = new ApiClassVO();
				classVO.setCollegeName(map.get("DEPT_NAME") + "");
				classVO.setClassName(map.get("CLASS_NAME") + "");
				classVO.setClassId(map.get("CLASS_ID") + "");
				classVO.setAbnormalNum(map.get("ABN_REASON_COUNT") + "");
				String classStudentCount = map.get("CLASS_COUNT") + "";

				//如果设置了就用设置人数 否则用班级人数
				if (classSet.contains(classVO.getClassId())) {
					classVO.setPersonNum(map.get("ABN_COUNT") + "");
				} else {
					classVO.setPersonNum(classStudentCount);
				}
				// The total always adds the full CLASS_COUNT, whether or not the class is
				// confirmed, so that value must parse as an integer. AtomicInteger is used because
				// the lambda needs effectively final locals. E.g. classes of 30 and 28 give
				// studentNum 58 and classNum 2.
				studentNum.getAndAdd(Integer.parseInt(classStudentCount));
				classNum.getAndAdd(1);

				classVOList.add(classVO);
			});
		}
		apiDiplomaGrantVO.setStudentNum(studentNum.toString());
		apiDiplomaGrantVO.setClassNum(classNum.toString());
		apiDiplomaGrantVO.setClassList(classVOList);

		return R.data(apiDiplomaGrantVO);
	}

	/**
	 * 毕业证发放班级确认发放
	 *
	 * @param classIds
	 * @return
	 */
	@ApiLog("毕业证发放确认")
	@GetMapping("/submitDiplomaGrant")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "毕业证发放确认", notes = "毕业证发放确认")
	public R submitDiplomaGrant(@ApiParam(value = "班级ids(逗号分割字符串)", required = true) String classIds) {
		if (StrUtil.isBlank(classIds)) {
			return R.fail("classIds 为空");
		}
		// 清除这些班级的异常原因记录
		iReceiveAbnormalService.deleteReasonByClassIds(classIds);
		return R.status(iDeptReceiveService.receive(Func.toLongList(classIds)));
	}

	/**
	 * 未发放毕业证学生列表
	 *
	 * @return
	 */
	@ApiLog("未发放毕业证学生列表")
	@GetMapping("/diplomaNoGrantStudentList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "未发放毕业证学生列表", notes = "未发放毕业证学生列表")
	public R diplomaNoGrantStudentList(@ApiParam(value = "班级id", required = true) String classId,
									   @ApiParam(value = "query 学生姓名/学号 模糊查询") String query) {
		if (StrUtil.isBlank(classId)) {
			return R.fail("班级id为空");
		}
		// 判断该班级是否已有发放记录
		int i = iDeptReceiveService.count(Wrappers.<DeptReceive>lambdaQuery()
			.eq(DeptReceive::getClassId, classId));

		if (i > 0) {
			return R.data(leaveStudentService.selectUnreceivedDiplomaStudentByClassIdIsReceive(Long.valueOf(classId),query));
		}
		return R.data(leaveStudentService.selectUnreceivedDiplomaStudentByClassId(Long.valueOf(classId),query));
	}

	/**
	 * 毕业证未发放学生标记异常
	 *
	 * @return
	 */
	@ApiLog("毕业证未发放学生--标记异常")
	@GetMapping("/diplomaNoGrantStudentAbnormalEdit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "毕业证未发放学生--标记异常", notes = "修改毕业证未发放学生的异常")
	public R diplomaNoGrantStudentAbnormalEdit(@ApiParam(value = "学生id集合（逗号分割）", required = true) String studentIds,
											   @ApiParam(value = "异常原因", required = true) String abnormalReason) {
		if (StrUtil.isBlank(studentIds)) {
			return R.fail("studentIds 为空");
		}
		if (StrUtil.isBlank(abnormalReason)) {
			return R.fail("abnormalReason 为空");
		}
		// The reason is stored as given against each parsed student id. checkRelationship later
		// looks this value up as a key in the receive_abnormal_reason dictionary.
		return R.data(iReceiveAbnormalService.reasonEditByStudentId(Func.toLongList(studentIds), abnormalReason));
	}

	/**
	 * 毕业证未发放学生取消异常
	 *
	 * @return
	 */
	@ApiLog("毕业证未发放学生--取消异常")
	@GetMapping("/diplomaNoGrantStudentAbnormalRemove")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "毕业证未发放学生--取消异常", notes = "取消毕业证未发放学生的异常")
	public R diplomaNoGrantStudentAbnormalRemove(@ApiParam(value = "学生id集合（逗号分割）", required = true) String studentIds) {
		if (StrUtil.isBlank(studentIds)) {
			return R.fail("studentIds 为空");
		}
		// 异常原因置为"0"即取消异常
		return R.data(iReceiveAbnormalService.reasonEditByStudentId(Func.toLongList(studentIds), "0"));
	}

	/**
	 * 院系毕业证领取 - 判断一个教师id是否有辅导院角色
	 *
	 * @param teacherId 教师id
	 * @return
	 */
	@ApiLog("院系毕业证领取--判断一个教师id是否有辅导院角色")
	@GetMapping("/isInstructorRole")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "院系毕业证领取--判断一个教师id是否有辅导院角色", notes = "院系毕业证领取--判断一个教师id是否有辅导院角色")
	public R isInstructorRole(@ApiParam(value = "教师id", required = true) String teacherId) {
		// The negated isNotBlank is equivalent to isBlank, which rejects null, empty and
		// whitespace-only ids.
		if (!StrUtil.isNotBlank(teacherId)) {
			return R.fail("teacherId 为空");
		}
		// teacherId must be numeric for Long.valueOf. A failed call and a missing user both give
		// the same "not a system user" reply.
		R<User> userR = iUserClient.userInfoById(Long.valueOf(teacherId));
		if (!userR.isSuccess() || userR.getData() == null) {
			return R.fail("该用户不属于系统用户");
		}
		String roleId = userR.getData().getRoleId();
		// 判断是否有角色
		R<List<String>> roleNames = iSysClient.getRoleAliases(roleId);
		if (roleNames.isSuccess() && roleNames.getData() != null){
			if (!roleNames.getData().contains("tutor")){
				return R.fail("该教师无辅导员角色");
			}
		}
		else{
			return R.fail("该用户角色获取失败");
		}
		return R.success("院系老师扫码辅导员通过");
	}

	/**
	 * 学生毕业证领取--辅导院扫学生，验证是否是所带学生
	 *
	 * @param studentId 学生id
	 * @return
	 */
	@ApiLog("学生毕业证领取--辅导院扫学生，验证是否是所带学生")
	@GetMapping("/isStudentRole")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "学生毕业证领取--辅导院扫学生，验证是否是所带学生", notes = "学生毕业证领取--辅导院扫学生，验证是否是所带学生")
	public R isStudentRole(
		@ApiParam(value = "学生id", required = true)
		@RequestParam("studentId") String studentId,

		@ApiParam(value = "'tutor':辅导员 'teacher':业务老师", required = true)
		@RequestParam("type") String type) {
		if (StrUtil.isBlank(studentId)) {
			return R.fail("studentId 为空");
		}
		//获取当前用户信息
		Long userId = SecureUtil.getUserId();
		if (userId == null) {
			return R.fail("用户信息获取失败");
		}
		R<StudentDTO> studentById = iStudentClient.getStudentById(studentId);
		// The student must exist and have a non-blank student number. Past that, any type other
		// than "tutor" passes with no further check.
		if (studentById != null && studentById.getData() != null && StrUtil.isNotBlank(studentById.getData().getStudentNo())) {
			// 辅导员判断是否是所带班级的学生
			if (!StrUtil.equals("tutor", type)) {
				return R.success("业务老师扫码通过");
			}
			// 获取班级id
			Long classId = studentById.getData().getClassId();
			// 获取当前老师所带的离校班级
			List<com.drarara.basedata.entity.Class> classes = getClasses(userId + "");
			Set<Long> set = new HashSet<>();
			if (classes.size() <= 0) {
				return R.fail("当前老师未获取带班信息");
			}
			classes.forEach(c -> set.add(c.getId()));
			// Compared as Long ids. A student whose classId is null, or whose class is not among
			// the tutor's leaving classes, is rejected.
			if (!set.contains(classId)) {
				return R.fail("该学生不在你所带的班级中");
			}
			return R.success("辅导员扫学生扫码通过");
		}
		return R.fail("学生信息获取失败");
	}

	/**
	 * 学生扫码领取毕业证校验[离校]
	 *
	 * @return
	 */
	@ApiLog("学生扫码领取毕业证校验[离校]")
	@GetMapping("/checkRelationship")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "学生扫码领取毕业证校验[离校]", notes = "学生扫码领取毕业证校验[离校]")
	public R checkRelationship(@ApiParam(value = "教师id", required = true) @RequestParam("teacherId") String teacherId) {
		//获取当前用户信息
		Long userId = SecureUtil.getUserId();
		if (userId == null) {
			return R.fail("用户身份获取失败");
		}
		if (StrUtil.isBlank(teacherId)) {
			return R.fail("扫码失败");
		}

		// 检查该学生是否离校
		List<LeaveStudent> list = leaveStudentService.list(Wrappers.<LeaveStudent>lambdaQuery().eq(LeaveStudent::getStudentId, userId));
		if (list == null || list.size() == 0) {
			return R.fail("你不在离校学生名单中");
		}
		if (list.size() > 1) {
			return R.fail("你在离校学生名单中有重复记录请联系管理员");
		}
		LeaveStudent leaveStudent = list.get(0);

		// 学生领取标识去判断是否已经领取
		Boolean isReceive = studentReceiveService.checkDiplomaReceive(userId);
		if (isReceive) {
			return R.fail("毕业证不能重复领取!");
		}
		//判断学生有没有在毕业证领取列表表
		boolean isDeptReceive = iDeptReceiveService.getDeptReceiveByStudentId(userId);
		if (!isDeptReceive) {
			return R.fail("你所在的班级毕业证暂未发放!");
		}
		// 学生离校手续完成
		boolean isCheckFinish = approveService.checkFinish(userId);
		if (!isCheckFinish) {
			return R.fail("你的离校手续暂未办完!");
		}
		//学生是否在毕业证领取异常表中
		List<ReceiveAbnormal> receiveAbnormalList = iReceiveAbnormalService.list(Wrappers.<ReceiveAbnormal>lambdaQuery()
			.eq(ReceiveAbnormal::getLeaveStudentId, leaveStudent.getId()));
		if (receiveAbnormalList != null && receiveAbnormalList.size() > 0) {
			// Only the first abnormal row for the leaving record is inspected. Its reason counts
			// as active unless it equals "0".
			ReceiveAbnormal receiveAbnormal = receiveAbnormalList.get(0);
			if (!StrUtil.equals("0", receiveAbnormal.getAbnormalReason())) {
				// 学生有异常，去获取异常原因
				Map<String, String> stringMap = DictBizCache.getKeyValueMap("receive_abnormal_reason");
				// The stored reason code is mapped to text through the cached business dictionary.
				// An unknown code puts "null" into the message.
				String reason = stringMap.get(receiveAbnormal.getAbnormalReason());
				return R.fail("你的毕业证有异常，异常原因是：" + reason);
			}
		}
		// The scanned teacherId and the current student id go to the remote relationship check. A
		// null response or null data is reported as a remote call failure, not as a mismatch.
		R<Boolean> booleanR = iClassTeacherClient.checkRelationshipByTeacherIdAndStudentId(teacherId, userId + "");
		if (booleanR != null && booleanR.getData() != null) {
			if (booleanR.getData()) {
				return R.success("检验通过");
			} else {
				return R.fail("请扫描本班辅导员的二维码");
			}
		} else {
			return R.fail("系统错误，远程调用失败");
		}
	}

	/**
	 * 获取教师所带班级[离校]
	 *
	 * @return
	 */
	@ApiLog("获取教师所带班级[离校]")
	@GetMapping("/selectClassListByTeacherId")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取教师所带班级[离校]", notes = "获取教师所带班级[离校]")
	public R selectClassListByTeacherId() {
		Long userId = SecureUtil.getUserId();
		if (userId == null) {
			return R.fail("用户身份获取失败");
		}
		// The logged-in user is treated as the teacher, so the result lists that user's classes
		// that have leaving students.
		String teacherId = userId + "";
		List<com.drarara.basedata.entity.Class> list = getClasses(teacherId);
		return R.data(list);
	}

	// 获取离校里面的带班班级，避免出现空指针
	private List<com.drarara.basedata.entity.Class> getClasses(String teacherId) {
		List<com.drarara.basedata.entity.Class> list = new ArrayList<>();
		R<List<com.drarara.basedata.entity.Class>> listR = iClassTeacherClient.selectClassListByTeacherId(teacherId);
		// 获取所有的离校班级
		List<Long> longs = leaveStudentService.selectClassIdList();
		Set<Long> set = new HashSet<>(longs);
		if (listR != null && listR.getData() != null && listR.getData().size() > 0) {
			listR.getData().forEach(c -> {
				if (set.contains(c.getId())){
					list.add(c);
				}
			});
		}
		return list;
	}
}
