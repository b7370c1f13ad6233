/*
 * Supplies dashboard data by running named dataset models through DataSetUtils. getData and
 * getHalfWayData first check that the model code belongs to the simple-leave or halfway-leave
 * dashboard type ID, then run it with the filters passed in. The two completion methods call these
 * with fixed model codes and turn the returned rows into parallel column lists keyed by series
 * name.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.lang.Assert;

import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.leave.service.IBigScreenService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class BigScreenServiceImpl implements IBigScreenService {
    /**简单结项数据大屏ID*/
    private static final String LEAVE_BIG_DATA_TYPE_ID = "1249564357851889665";
    /**中途结项数据大屏ID*/
    private static final String HALFWAY_LEAVE_BIG_DATA_TYPE_ID = "1701076074793824257";

    @Override
    public List<Map<String, Object>> getData(String modelCode, String schoolYear, String batchId,
                                             String campusId, String grade) {
        Boolean isChk = DataSetUtils.checkModelExists(modelCode,LEAVE_BIG_DATA_TYPE_ID);
        // Boolean.TRUE.equals treats a null check result as false; the Hutool assert then throws
        // IllegalArgumentException with this message.
        Assert.isTrue(Boolean.TRUE.equals(isChk),"指定模型不存在或指定模型不具有访问权限！");
        // Each filter is put under its own name even when its value is null, and the model
        // receives the whole map.
        Map<String,String> params = new HashMap<>(2);
        params.put("schoolYear",schoolYear);
        params.put("batchId",batchId);
        params.put("campusId",campusId);
        params.put("grade",grade);
        return DataSetUtils.getData(modelCode, params);
    }

    @Override
    public List<Map<String, Object>> getHalfWayData(String modelCode, String schoolYear, String batchId, String campusId, String grade, String batchType, String graduateYear) {
        Boolean isChk = DataSetUtils.checkModelExists(modelCode,HALFWAY_LEAVE_BIG_DATA_TYPE_ID);
        Assert.isTrue(Boolean.TRUE.equals(isChk),"指定模型不存在或指定模型不具有访问权限！");
        // Same filters as getData, plus batchType and graduateYear for halfway data.
        Map<String,String> params = new HashMap<>(2);
        params.put("schoolYear",schoolYear);
        params.put("batchId",batchId);
        params.put("campusId",campusId);
        params.put("grade",grade);
        params.put("batchType",batchType);
        params.put("graduateYear",graduateYear);
        return DataSetUtils.getData(modelCode, params);
    }

    @Override
    public Map<String, List<String>> getMatterCompletionData(String schoolYear, String batchId,
                                                             String campusId, String grade) {
        String modelCode = "leave_bds_matter_completion";
        List<Map<String, Object>> list = getData(modelCode, schoolYear, batchId,
                campusId, grade);
        // LinkedHashMap keeps the series in insertion order. Rows [{MATTER_NAME:A, PASS_NUM:3},
        // {MATTER_NAME:B, PASS_NUM:5}] give matterName [A, B] and passNum ["3", "5"], so index i
        // in every list refers to the same row.
        Map<String, List<String>> result = new LinkedHashMap<>(5);
        result.put("matterName", getListByField(list,"MATTER_NAME"));
        result.put("noDealNum", getListByField(list,"NO_DEAL_NUM"));
        result.put("passNum", getListByField(list,"PASS_NUM"));
        result.put("noPassNum", getListByField(list,"NO_PASS_NUM"));
        result.put("noNeedNum", getListByField(list,"NO_NEED_NUM"));
        return result;
    }

    @Override
    public Map<String, List<String>> getHalfWayMatterCompletionData(String schoolYear, String batchId, String campusId, String grade, String batchType, String graduateYear) {
        String modelCode = "halfway_leave_bds_matter_completion";
        List<Map<String, Object>> list = getHalfWayData(modelCode, schoolYear, batchId,
                campusId, grade, batchType, graduateYear);
        Map<String, List<String>> result = new LinkedHashMap<>(5);
        result.put("matterName", getListByField(list,"MATTER_NAME"));
        // Differs from the simple-leave version only by the extra matterId series and the halfway
        // model and filters.
        result.put("matterId", getListByField(list,"MATTER_ID"));
        result.put("noDealNum", getListByField(list,"NO_DEAL_NUM"));
        result.put("passNum", getListByField(list,"PASS_NUM"));
        result.put("noPassNum", getListByField(list,"NO_PASS_NUM"));
        result.put("noNeedNum", getListByField(list,"NO_NEED_NUM"));
        return result;
    }

    private List<String> getListByField(List<Map<String, Object>> list, String fieldName) {
        // Each value is turned to text with toString, and list order follows row order, so every
        // series lines up with the others.
        return list.stream().map(item -> item.get(fieldName).toString()).collect(Collectors.toList());
    }
}
