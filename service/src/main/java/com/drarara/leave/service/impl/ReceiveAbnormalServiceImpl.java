/*
 * Keeps the abnormal reason for a leave student's receiving in ReceiveAbnormal rows keyed by leave
 * student id. A reason can be set on rows by their own ids, by leave student ids, or by student
 * ids. Student ids are first mapped to leave student records through ILeaveStudentService. The add
 * and student-id paths update the first existing row or create one. Removal takes the same
 * student-to-leave-student route, and deleteReasonByClassIds gets its student ids from a common
 * model query before calling that removal.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.leave.constant.ModelCodeConstant;
import com.drarara.leave.entity.LeaveStudent;
import com.drarara.leave.entity.ReceiveAbnormal;
import com.drarara.leave.excel.template.ReceiveAbnormalTemplate;
import com.drarara.leave.mapper.ReceiveAbnormalMapper;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.service.IReceiveAbnormalService;
import com.drarara.leave.vo.ReceiveAbnormalVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 领取异常 服务实现类
 */
@Service
public class ReceiveAbnormalServiceImpl extends BasicServiceImpl<ReceiveAbnormalMapper, ReceiveAbnormal> implements IReceiveAbnormalService {

	/**
	 * Maps student ids to leave student records for the student-id methods.
	 */
	@Autowired
	private ILeaveStudentService iLeaveStudentService;

	/**
	 * Runs the configured model query that lists students by class for deleteReasonByClassIds.
	 */
	@Autowired
	private ICommonModelClient iCommonModelClient;

	@Override
	public IPage<ReceiveAbnormalVO> selectReceiveAbnormalPage(IPage<ReceiveAbnormalVO> page, ReceiveAbnormalVO receiveAbnormal) {
		return page.setRecords(baseMapper.selectReceiveAbnormalPage(page, receiveAbnormal));
	}

	@Override
	public List<ReceiveAbnormalTemplate> exportExcelByQuery(ReceiveAbnormalVO receiveAbnormal) {
		return baseMapper.exportExcelByQuery(receiveAbnormal);
	}

	/**
	 * Loads each row by its own id, sets the reason and updates it, one read and one write per id;
	 * returns true once the loop finishes.
	 */
	@Override
	public boolean reasonEdit(List<Long> ids, String reasonValue) {
		SecureUtil.getUser();

		ids.forEach(id -> {
			ReceiveAbnormal receiveAbnormal = getById(id);
			receiveAbnormal.setAbnormalReason(reasonValue);

			updateById(receiveAbnormal);
		});
		return Boolean.TRUE;
	}

	/**
	 * Updates every existing row of the given leave students in one batch; leave students without
	 * a row are not given one. Null or empty ids, or no matching rows, return true without
	 * writing.
	 */
	@Override
	public boolean reasonEditByLeaveStudentId(List<Long> leaveStudentIds, String reasonValue) {
		SecureUtil.getUser();

		if (leaveStudentIds != null && leaveStudentIds.size() > 0) {
			List<ReceiveAbnormal> receiveAbnormals = this.list(Wrappers.<ReceiveAbnormal>lambdaQuery()
					.in(ReceiveAbnormal::getLeaveStudentId, leaveStudentIds));
			if (receiveAbnormals != null && !receiveAbnormals.isEmpty()) {
				receiveAbnormals.forEach(receiveAbnormal -> receiveAbnormal.setAbnormalReason(reasonValue));
				return this.updateBatchById(receiveAbnormals);
			}
		}
		return true;
	}

	@Override
	public boolean reasonEditByStudentId(List<Long> studentIds, String reasonValue) {
		// For each leave student record of the given students, the first abnormal row gets the
		// reason. If there is none, a new row is saved, so each leave student ends up with a
		// reason. No student ids give false.
		if (studentIds == null || studentIds.isEmpty()) {
			return false;
		}
		// An IN query maps the student ids to leave student records. Each record then gets its own
		// select, so n records cost n selects plus n writes.
		List<LeaveStudent> leaveStudentList = iLeaveStudentService.list(Wrappers.<LeaveStudent>lambdaQuery()
				.in(LeaveStudent::getStudentId, studentIds));

		if (leaveStudentList != null && leaveStudentList.size() > 0) {
			leaveStudentList.forEach(leaveStudent -> {
				List<ReceiveAbnormal> abnormalList = baseMapper.selectList(Wrappers.<ReceiveAbnormal>lambdaQuery()
							.eq(ReceiveAbnormal::getLeaveStudentId, leaveStudent.getId()));
				if (abnormalList != null && abnormalList.size() > 0) {
					// When several rows exist, only the first one returned is updated.
					ReceiveAbnormal receiveAbnormal = abnormalList.get(0);
					receiveAbnormal.setAbnormalReason(reasonValue);

					this.updateById(receiveAbnormal);
				} else {
					ReceiveAbnormal receiveAbnormal = new ReceiveAbnormal();
					receiveAbnormal.setLeaveStudentId(leaveStudent.getId());
					receiveAbnormal.setAbnormalReason(reasonValue);

					this.save(receiveAbnormal);
				}
			});
		} else {
			// False when none of the students has a leave student record.
			return false;
		}

		return true;
	}

    /**
     * Deletes all abnormal rows of the given students' leave student records in one delete.
     * Returns false for null or empty ids or when no record is found, otherwise the result of
     * remove.
     */
    @Override
    public boolean reasonRemoveByStudentId(List<Long> studentIds) {
        if (studentIds != null && studentIds.size() > 0) {
            List<LeaveStudent> leaveStudentList = iLeaveStudentService.list(Wrappers.<LeaveStudent>lambdaQuery()
                    .in(LeaveStudent::getStudentId, studentIds));
            if (leaveStudentList != null && leaveStudentList.size() > 0) {
                List<Long> list = new ArrayList<>();
                leaveStudentList.forEach(leaveStudent -> {
                    list.add(leaveStudent.getId());
                });

                return this.remove(Wrappers.<ReceiveAbnormal>lambdaQuery()
                        .in(ReceiveAbnormal::getLeaveStudentId, list));
            }
			return false;
        }
        return false;
    }

	@Override
	public IPage<ReceiveAbnormalVO> getStudentByClassId(IPage<ReceiveAbnormalVO> page, ReceiveAbnormalVO receiveAbnormal) {
		// A non-blank query key is wrapped for a LIKE match; note this rewrites the caller's VO in
		// place.
		if (receiveAbnormal != null && StrUtil.isNotBlank(receiveAbnormal.getQueryKey())) {
			receiveAbnormal.setQueryKey("%" + receiveAbnormal.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.getStudentByClassId(page, receiveAbnormal));
	}

	/**
	 * For each leave student id, updates the first existing row or saves a new one, like
	 * reasonEditByStudentId without the student lookup; returns true.
	 */
	@Override
	public boolean reasonAdd(List<Long> leaveStudentIds, String reasonValue) {
		SecureUtil.getUser();

		leaveStudentIds.forEach(leaveStudentId -> {
			List<ReceiveAbnormal> receiveAbnormals = this.list(Wrappers.<ReceiveAbnormal>lambdaQuery()
					.eq(ReceiveAbnormal::getLeaveStudentId, leaveStudentId));
			if (receiveAbnormals != null && receiveAbnormals.size() > 0) {
				ReceiveAbnormal receiveAbnormal = receiveAbnormals.get(0);
				receiveAbnormal.setAbnormalReason(reasonValue);
				this.updateById(receiveAbnormal);
			} else {
				ReceiveAbnormal receiveAbnormal = new ReceiveAbnormal();
				receiveAbnormal.setLeaveStudentId(leaveStudentId);
				receiveAbnormal.setAbnormalReason(reasonValue);

				this.save(receiveAbnormal);
			}
		});
		return Boolean.TRUE;
	}

	@Override
	public boolean deleteReasonByClassIds(String classIds) {
		// The class ids string goes to the model query as its single parameter, classIds,
		// unchanged.
		Map<String, String> map = new HashMap<>(2);
		map.put("classIds", classIds);
		R<List<Map<String, Object>>> modelJson = iCommonModelClient.getModelJson(ModelCodeConstant.LEAVE_STUDENT_ABNORMAL, map);
		// A failed query, or one without a data object, removes nothing and reports false.
		if (modelJson == null || !modelJson.isSuccess() || modelJson.getData() == null) {
			return false;
		}
		if (modelJson.getData().size() > 0) {
			List<Long> list = new ArrayList<>();
			modelJson.getData().forEach(studentMaps -> {
				// Each STUDENT_ID is turned into text and parsed, so a number or numeric string
				// both work, e.g. 1001 or "1001" give 1001L.
				String studentId = studentMaps.get("STUDENT_ID") + "";
				list.add(Long.valueOf(studentId));
			});

			// Returns false when none of the listed students has a leave student record.
			return reasonRemoveByStudentId(list);
		}
		// An empty result from the model query counts as success, with nothing removed.
		return true;
	}
}
