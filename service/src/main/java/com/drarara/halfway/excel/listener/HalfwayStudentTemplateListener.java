/*
 * Validates rows of a halfway-student import sheet before they are saved through
 * IHalfwayStudentService.importExcel. The constructor loads lookup data once: student number to
 * id, batch name to id, the school years, and which students each batch already holds.
 * verifyHandler then checks each row against these snapshots and against the numbers seen earlier
 * in the same file. Passing rows get their ids filled in, and are rejected if the student is
 * already in that batch.
 */
package com.drarara.halfway.excel.listener;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.halfway.entity.HalfwayStudent;
import com.drarara.halfway.excel.template.HalfwayStudentTemplate;
import com.drarara.halfway.service.IHalfwayStudentService;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.service.IAgentClientService;
import com.drarara.leave.service.IBatchService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;

/**
 * Holds per-import state in excelSet, so one instance should serve a single file.
 */
public class HalfwayStudentTemplateListener extends ExcelTemplateReadListenerV1<HalfwayStudentTemplate> {

    private final IHalfwayStudentService halfwayStudentService;
    private final IBatchService batchService;
    private final IAgentClientService iAgentClientService;

    public HalfwayStudentTemplateListener(BladeUser user, IHalfwayStudentService halfwayStudentService, IBatchService batchService, IAgentClientService iAgentClientService) {
        super(user);
        this.halfwayStudentService = halfwayStudentService;
        this.batchService = batchService;
        this.iAgentClientService = iAgentClientService;
        // Runs last because afterInit queries the three services and the user's tenant just
        // assigned above.
        afterInit();
    }

    public String getRedisKeyPrefix() {
        return "halfwayStudent:import";
    }

    /**
     * Keyed by the trimmed student number, which is how verifyHandler and fillTemplate look it up.
     */
    private Map<String, Long> studentNoIdMap;

    private Map<String, Long> batchNIMap;

    private List<String> schoolYearList;

    /**
     * Trimmed student numbers already met in this file, including ones that failed other checks.
     */
    private final Set<String> excelSet = new HashSet<>();

    /**
     * Batch id to the ids of students already stored in that batch, used by checkStuRepeat.
     */
    private Map<Long, Set<Long>> batchStuIdSetMap;

    public void afterInit() {
        // 学生学号和id
        this.studentNoIdMap = BaseCache.getAllStudentNoAndId(user.getTenantId());
        // 批次和id
        List<Batch> batchList = batchService.list();
        // Collectors.toMap throws IllegalStateException if two batches share a name, so the import
        // fails at construction in that case.
        this.batchNIMap = batchList.stream().collect(Collectors.toMap(Batch::getBatchName, BasicEntity::getId));
        // 离校年份
        this.schoolYearList = iAgentClientService.selectSchoolCalendarList().stream().map(SchoolCalendar::getSchoolYear).collect(Collectors.toList());

        // 已存在的离校学生
        List<HalfwayStudent> halfwayStudentList = halfwayStudentService.list();
        // An empty table still yields an empty map, so checkStuRepeat never reads a null field.
        if (CollUtil.isNotEmpty(halfwayStudentList)) {
            // batchId 与 studentId
            this.batchStuIdSetMap = fillBatchStuIdSetMap(halfwayStudentList);
        } else {
            this.batchStuIdSetMap = new HashMap<>();
        }
    }

    /**
     * Groups existing records by batch and skips those without a batch; for example (b1,s1),
     * (b1,s2), (b2,s1) gives {b1:{s1,s2}, b2:{s1}}.
     */
    private Map<Long, Set<Long>> fillBatchStuIdSetMap(List<HalfwayStudent> halfwayStudentList) {
        Map<Long, Set<Long>> result = new HashMap<>();
        for (HalfwayStudent halfwayStudent : halfwayStudentList) {
            if (Objects.isNull(halfwayStudent.getHalfwayBatchId())) {
                continue;
            }
            Set<Long> set = result.get(halfwayStudent.getHalfwayBatchId());
            if (Objects.isNull(set)) {
                set = new HashSet<>();
            }
            set.add(halfwayStudent.getStudentId());
            // The put stores a newly created set; for an existing set it simply replaces the entry
            // with the same object.
            result.put(halfwayStudent.getHalfwayBatchId(), set);
        }
        return result;
    }

    public void importEnd() {

    }

    public boolean saveDataBase(List<HalfwayStudentTemplate> successList, BladeUser user) {
        return halfwayStudentService.importExcel(successList, user);
    }

    /**
     * Runs every check even after one fails, so several messages may be set on one row through
     * setErrorMsg.
     */
    @Override
    public boolean verifyHandler(HalfwayStudentTemplate entity) {
        boolean isSuccess = true;
        // 1 学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            isSuccess = false;
            entity.setErrorMsg("学号 不能为空");
        } else {
            // Trimmed so " 2020001" and "2020001" count as the same student, both for the
            // duplicate check and for the id lookup.
            String studentNo = entity.getStudentNo().trim();
            if (excelSet.contains(studentNo)) {
                isSuccess = false;
                entity.setErrorMsg("数据重复");
            }
            Long studentId = this.studentNoIdMap.get(studentNo);
            if (Objects.isNull(studentId)) {
                isSuccess = false;
                entity.setErrorMsg("学号 填写错误");
            }
            // Added whether or not the number was valid, so a later row with the same wrong number
            // is also reported as a duplicate.
            excelSet.add(studentNo);
        }

        // 2 所属批次
        if (StrUtil.isBlank(entity.getBatchName())) {
            isSuccess = false;
            entity.setErrorMsg("所属批次 不能为空");
        } else if (!this.batchNIMap.containsKey(entity.getBatchName())) {
            isSuccess = false;
            entity.setErrorMsg("所属批次 填写错误");
        }

        // 3 离校年份
        if (StrUtil.isBlank(entity.getGraduateYear())) {
            isSuccess = false;
            entity.setErrorMsg("离校年份 不能为空");
        } else if (!this.schoolYearList.contains(entity.getGraduateYear())) {
            isSuccess = false;
            entity.setErrorMsg("离校年份 填写错误");
        }

        if (isSuccess) {
            // Only reached when all lookups above succeeded, so the ids set here are never null.
            fillTemplate(entity);
            // 是否已存在
            if (checkStuRepeat(entity)) {
                isSuccess = false;
                entity.setErrorMsg("学生数据已存在，");
            }
        }
        return isSuccess;
    }

    private void fillTemplate(HalfwayStudentTemplate entity) {
        Long studentId = this.studentNoIdMap.get(entity.getStudentNo().trim());
        entity.setStudentId(studentId);
        Long batchId = this.batchNIMap.get(entity.getBatchName());
        entity.setBatchId(batchId);
    }

    /**
     * Returns false when the batch has no existing students, otherwise whether this student id is
     * among them.
     */
    private boolean checkStuRepeat(HalfwayStudentTemplate entity) {
        Set<Long> stuIdSet = this.batchStuIdSetMap.get(entity.getBatchId());
        if (CollUtil.isEmpty(stuIdSet)) {
            return false;
        }
        return stuIdSet.contains(entity.getStudentId());
    }
}
