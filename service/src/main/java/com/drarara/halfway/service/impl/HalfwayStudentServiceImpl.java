/*
 * Manages which students belong to a leave batch. It offers paged listings and searches, and adds
 * students from an id list, from every matching student in pages of 500, or from an imported
 * sheet. It also moves rows between batches and blocks removal once students have approvals past
 * waiting. For a teacher acting under a role, it resolves a student's unfinished batch within that
 * role's data scope, and it builds a list of batch names and graduation years to help fill the
 * import template. Persistence goes through the inherited MyBatis-Plus service methods and the
 * mapper's custom queries.
 */
package com.drarara.halfway.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.util.ToMapResultHandler;
import com.drarara.halfway.entity.HalfwayApprove;
import com.drarara.halfway.entity.HalfwayStudent;
import com.drarara.halfway.excel.template.HalfwayStudentTemplate;
import com.drarara.halfway.mapper.HalfwayStudentMapper;
import com.drarara.halfway.service.IHalfwayApproveService;
import com.drarara.halfway.service.IHalfwayStudentService;
import com.drarara.halfway.vo.HalfwayStudentVO;
import com.drarara.halfway.vo.QueryHalfwayStudentVO;
import com.drarara.leave.constant.CommonConstant;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.service.IAgentClientService;
import com.drarara.leave.service.IBatchService;
import com.drarara.leave.vo.AddStuQueryVO;
import com.drarara.leave.vo.AddStudentVO;
import com.drarara.leave.vo.ApiApproveVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

/**
 * 离校学生服务实现类
 *
 * @ClassName:HalfwayStudentServiceImpl
 * @Package: com.drarara.halfway.service.impl
 */
@Service
@AllArgsConstructor
public class HalfwayStudentServiceImpl extends BasicServiceImpl<HalfwayStudentMapper, HalfwayStudent> implements IHalfwayStudentService {

	/**
	 * Consulted by removeByIds to see whether students already have non-waiting approvals.
	 */
	private final IHalfwayApproveService halfwayApproveService;

	private final IBatchService batchService;

	/**
	 * Supplies the department, building, class or student ids that bound a role's data scope.
	 */
	private final BladeScopeModelHandler scopeModelHandler;

	/**
	 * Provides the school calendar whose years feed the import help list.
	 */
	private final IAgentClientService iAgentClientService;


	/**
	 * 分页获取离校学生
	 *
	 * @param page
	 * @param halfwayStudent
	 * @return
	 */
	@Override
	public IPage<HalfwayStudentVO> selectHalfwayStudentPage(IPage<HalfwayStudentVO> page, HalfwayStudentVO halfwayStudent) {
		// The key is wrapped as %key% for a LIKE match, e.g. "li" becomes "%li%"; unlike in
		// addStudentPage, it is not trimmed.
		if (StrUtil.isNotBlank(halfwayStudent.getQueryKey())) {
			halfwayStudent.setQueryKey("%" + halfwayStudent.getQueryKey() + "%");
		}
		List<HalfwayStudentVO> result = baseMapper.selectHalfwayStudentPage(page, halfwayStudent);

		// Campus names are filled from the base cache, only for rows that have a campus id.
		result.stream().filter(item -> item.getCampusId() != null).forEach(item -> {
			item.setCampusName(BaseCache.getAreaName(item.getCampusId()));
		});
		return page.setRecords(result);
	}

	/**
	 * 分页获取获取待添加的学生
	 *
	 * @param page
	 * @param isLeave
	 * @param addStuQueryVO
	 * @return
	 */
	@Override
	public IPage<AddStuQueryVO> addStudentPage(IPage<AddStuQueryVO> page, AddStuQueryVO addStuQueryVO, String isLeave) {
		// The key is trimmed and wrapped, e.g. " 2020 " becomes "%2020%"; isLeave is passed on to
		// the mapper unchanged.
		if (StrUtil.isNotBlank(addStuQueryVO.getQueryKey())) {
			addStuQueryVO.setQueryKey("%" + addStuQueryVO.getQueryKey().trim() + "%");
		}
		return baseMapper.selectAddStudentPage(page, addStuQueryVO, isLeave);
	}

	/**
	 * 添加所有的
	 *
	 * @param addStudentVO
	 * @return
	 */
	@Override
	public Boolean addAll(AddStudentVO addStudentVO) {
		// Always requests page 1 of 500 rows, with isLeave "0". The page number is never advanced,
		// so the loop ends only when page 1 comes back empty.
		IPage<AddStuQueryVO> page = new Page<>(1, 500);

		List<HalfwayStudent> saveList = new ArrayList<>(500);

		String graduateYear = addStudentVO.getGraduateYear();

		do {
			// The list is reused across passes, so it is cleared before each one.
			saveList.clear();
			// 获取待进入离校的学生
			page = this.addStudentPage(page, addStudentVO.getQuery(), "0");
			if (page.getRecords().size() <= 0) {
				break;
			}
			for (AddStuQueryVO queryVO : page.getRecords()) {
				HalfwayStudent halfwayStudent = new HalfwayStudent();
				halfwayStudent.setStudentId(queryVO.getStudentId());
				halfwayStudent.setHalfwayBatchId(addStudentVO.getBatchId());
				// New rows start with completion status "0" and take the graduation year from the
				// request.
				halfwayStudent.setCompletionStatus("0");
				halfwayStudent.setIsDeleted(0);
				halfwayStudent.setGraduateYear(graduateYear);
				halfwayStudent.setCreateTime(new Date());
				saveList.add(halfwayStudent);
			}
			super.saveBatch(saveList);
		} while (true);

		return true;
	}

	/**
	 * 提交批次
	 *
	 * @param idColl
	 * @param halfwayBatchId
	 * @return
	 */
	@Override
	public Boolean submitBatch(Collection<Long> idColl, Long halfwayBatchId) {
		// Empty input returns true without an update. The ids are halfway-student row ids, not
		// student ids; every matching row is moved to the given batch.
		if (CollUtil.isEmpty(idColl)) {
			return true;
		}
		LambdaUpdateWrapper<HalfwayStudent> updateWrapper = Wrappers.<HalfwayStudent>lambdaUpdate()
			.in(BasicEntity::getId, idColl)
			.set(HalfwayStudent::getHalfwayBatchId, halfwayBatchId);
		return super.update(updateWrapper);
	}

	/**
	 * 批量添加学生到指定批次
	 *
	 * @param studentIdList
	 * @param halfwayBatchId
	 * @return
	 */
	@Override
	public Boolean saveBatch(List<Long> studentIdList, Long halfwayBatchId, String graduateYear) {
		if (CollUtil.isEmpty(studentIdList)) {
			return true;
		}
		LambdaQueryWrapper<HalfwayStudent> queryWrapper = Wrappers.<HalfwayStudent>lambdaQuery()
			.in(HalfwayStudent::getStudentId, studentIdList)
			.eq(HalfwayStudent::getHalfwayBatchId, halfwayBatchId);
		// If any listed student is already in the batch, the whole call fails and nothing is
		// saved. For example, adding [1, 2] when 2 is present throws before 1 is written.
		if (count(queryWrapper) > 0) {
			throw new ServiceException("学生已在当前批次中，不可重复添加");
		}

		// A logged-in user is needed, because that user's id is recorded as the creator of every
		// row.
		BladeUser currentUser = AuthUtil.getUser();
		Date currentDate = new Date();
		List<HalfwayStudent> saveList = new ArrayList<>(studentIdList.size());
		for (Long studentId : studentIdList) {
			HalfwayStudent entity = new HalfwayStudent();
			entity.setStudentId(studentId);
			entity.setHalfwayBatchId(halfwayBatchId);
			entity.setCreateTime(currentDate);
			entity.setCreateUser(currentUser.getUserId());
			// 设置毕业年份
			entity.setGraduateYear(graduateYear);
			entity.setIsDeleted(0);
			saveList.add(entity);
		}
		// Calls the inherited collection overload, not this method.
		return saveBatch(saveList);
	}

	/**
	 * 删除离校学生
	 *
	 * @param idList
	 * @return
	 */
	@Override
	public boolean removeByIds(Collection<? extends Serializable> idList) {
		// Unknown ids give an empty list, and the method returns true without deleting anything.
		List<HalfwayStudent> halfwayStudentList = super.listByIds(idList);
		if (CollUtil.isEmpty(halfwayStudentList)) {
			return true;
		}

		Set<Long> studentIdSet = new HashSet<>(halfwayStudentList.size());
		Set<Long> batchIdSet = new HashSet<>(halfwayStudentList.size());
		for (HalfwayStudent halfwayStudent : halfwayStudentList) {
			studentIdSet.add(halfwayStudent.getStudentId());
			batchIdSet.add(halfwayStudent.getHalfwayBatchId());
		}

		// 查询是否有进入离校事项办理的学生
		LambdaQueryWrapper<HalfwayApprove> queryWrapper = Wrappers.<HalfwayApprove>lambdaQuery()
			.in(HalfwayApprove::getStudentId, studentIdSet)
			.in(HalfwayApprove::getHalfwayBatchId, batchIdSet)
			.ne(HalfwayApprove::getApproveStatus, CommonConstant.APPROVE_STATUS_WAIT);
		// Student and batch ids are matched as two separate sets, so an approval of any listed
		// student in any listed batch counts. A single approval in a status other than waiting
		// blocks removal of all the given rows.
		if (halfwayApproveService.count(queryWrapper) > 0) {
			throw new ServiceException("当前学生已进入离校事项办理，不能取消");
		}
		return super.removeByIds(idList);
	}

	/**
	 * 导入学生
	 *
	 * @param templateList
	 * @param user
	 * @return
	 */
	@Override
	public boolean importExcel(List<HalfwayStudentTemplate> templateList, BladeUser user) {
		// Rows are saved as given, without the duplicate check that saveBatch(List, Long, String)
		// makes; the tenant and creator come from the passed user.
		List<HalfwayStudent> saveList = new ArrayList<>(templateList.size());
		for (HalfwayStudentTemplate template : templateList) {
			HalfwayStudent entity = new HalfwayStudent();
			entity.setStudentId(template.getStudentId());
			entity.setHalfwayBatchId(template.getBatchId());
			entity.setGraduateYear(template.getGraduateYear());
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(new Date());
			entity.setIsDeleted(0);
			entity.setTenantId(user.getTenantId());
			saveList.add(entity);
		}
		return saveBatch(saveList);
	}

	@Override
	public List<HalfwayStudentVO> listByKeywordTop10(String keyword) {
		// A blank keyword returns an empty list without running a query.
		if (StrUtil.isBlank(keyword)) {
			return new ArrayList<>(0);
		}
		keyword = "%" + keyword + "%";
		return baseMapper.listByKeywordTop10(keyword);
	}

	/**
	 * @param roleAlias  角色别名
	 * @param teacherId  教师id
	 * @param studentId  学生id
	 * @return
	 */
	@Override
	public String checkAndGetHalfWayBatch(String roleAlias, Long teacherId, Long studentId) {
		// The role is found by its alias, and its scope type decides which ids bound the search.
		// Only unfinished records within that scope are read.
		String roleId = SysCache.getRoleIdByAlias(roleAlias);
		Role role = SysCache.getRole(Long.valueOf(roleId));
		List<Long> scopeIdList = queryScopeIdList(teacherId, role);

		ApiApproveVO query = new ApiApproveVO();
		query.setStudentId(studentId.toString());
		query.setScopeType(role.getScopeType());
		query.setIdList(scopeIdList);

		List<HalfwayStudent> halfwayStudentList = baseMapper.notCompleteListInScope(query);
		if (CollUtil.isEmpty(halfwayStudentList)) {
			throw new ServiceException("该学生不在你所带的班级中");
		}
		// When several records match, the batch id of the first one is returned as text.
		return halfwayStudentList.get(0).getHalfwayBatchId().toString();
	}

	/**
	 * 根据批次id获取离校学生的学号及学生id
	 *
	 * @param batchId 批次id
	 * @return
	 */
	@Override
	public Map<String, Long> getLeaveStudentIdAndNoByBatchId(Long batchId) {
		ToMapResultHandler<Long> resultHandler = new ToMapResultHandler<Long>(Long.class);
		// The mapper streams each result row into the handler, which collects them into a map with
		// Long values.
		baseMapper.getHalfLeaveStudentIdAndNoByBatchId(resultHandler, batchId);
		return resultHandler.getResultMap();
	}

	@Override
	public List<QueryHalfwayStudentVO> getStudentInfoByQueryKey(String queryKey) {
		List<QueryHalfwayStudentVO> list = new ArrayList<>();
		HalfwayStudentVO stuQueryVO = new HalfwayStudentVO();
		if (StrUtil.isNotBlank(queryKey)) {
			stuQueryVO.setQueryKey("%" + queryKey + "%");
		}
		// A null page runs the listing query without paging, so every match is returned; a blank
		// key leaves the query key unset.
		List<HalfwayStudentVO> result = baseMapper.selectHalfwayStudentPage(null, stuQueryVO);
		result.stream().forEach(e -> {
			QueryHalfwayStudentVO vo = new QueryHalfwayStudentVO();
			vo.setHalfwayBatchId(e.getHalfwayBatchId());
			vo.setBatchName(e.getBatchName());
			vo.setStudentName(e.getStudentName());
			vo.setStudentNo(e.getStudentNo());
			list.add(vo);
		});
		return list;
	}

	@Override
	public List<HalfwayStudentTemplate> getExcelImportHelp() {
		// 查询批次列表
		List<Batch> batchList = batchService.list();
		// 查询毕业年份
		List<SchoolCalendar> graduateYearList = iAgentClientService.selectSchoolCalendarList();

		// The row count is the larger of the two list sizes, found by sorting the two-element
		// array. For example, 3 batches and 5 years give 5 rows, and the last two have a year but
		// no batch name.
		int[] arrayTemp = {batchList.size(), graduateYearList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];
		List<HalfwayStudentTemplate> resultList = new ArrayList<>(max);

		HalfwayStudentTemplate template;
		for (int i = 0; i < max; i++) {
			template = new HalfwayStudentTemplate();
			if (i < batchList.size()) {
				template.setBatchName(batchList.get(i).getBatchName());
			}
			if (i < graduateYearList.size()) {
				template.setGraduateYear(graduateYearList.get(i).getSchoolYear());
			}
			resultList.add(template);
		}
		return resultList;
	}


	/**
	 * 根据角色的数据权限类型查询权限范围ID列表
	 *
	 * @param teacherId 用户id
	 * @param role      角色
	 * @return
	 */
	private List<Long> queryScopeIdList(Long teacherId, Role role) {
		if (StrUtil.isNotBlank(role.getScopeType())) {
			// The scope type is stored as text and parsed to an int for DataScopeEnum; a blank
			// type, or any type not listed below, returns null.
			DataScopeEnum dataScopeEnum = DataScopeEnum.of(Integer.valueOf(role.getScopeType()));
			switch (dataScopeEnum) {
				case DEPT_MANAGER:
					return scopeModelHandler.getManagerDeptIds(teacherId);
				case BUILDING_ADMIN:
					return scopeModelHandler.getAdminBuildingIds(teacherId);
				case TEACHER_CLASSES:
					// Class scope also depends on the role id, not only on the teacher.
					return scopeModelHandler.getTeacherClassIds(teacherId, role.getId().toString());
				case STUDENT_INSTRUCTOR:
					return scopeModelHandler.getInstructorStudentIds(teacherId);
				default:
					return null;
			}
		}
		return null;
	}
}
