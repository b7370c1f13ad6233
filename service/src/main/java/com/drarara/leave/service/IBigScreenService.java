package com.drarara.leave.service;

import java.util.List;
import java.util.Map;

/**
 * Every method takes the same filters as Strings, in the order schoolYear, batchId, campusId,
 * grade. getData and getHalfWayData first take the code of the data set model to read. The halfway
 * methods also take batchType and graduateYear.
 */
public interface IBigScreenService {

    /**
     * 大屏概览表格内容
     *
     * @param modelCode 模型编码
     * @return
     */
    List<Map<String, Object>> getData(String modelCode, String schoolYear, String batchId, String campusId, String grade);

    /**
     * 获取班级/学院事项完成率
     *
     * @param modelCode 模型编码
     * @return
     */
    List<Map<String, Object>> getHalfWayData(String modelCode, String schoolYear, String batchId, String campusId, String grade, String batchType, String graduateYear);

    /**
     * 获取各个事项完成率
     *
     * @param schoolYear 离返校年份
     * @param batchId    批次id
     * @param campusId   校区id
     * @param grade      年级
     * @return
     */
    Map<String, List<String>> getMatterCompletionData(String schoolYear, String batchId, String campusId, String grade);

    /**
     * 获取各个事项完成率
     *
     * @param schoolYear   离返校年份
     * @param batchId      批次id
     * @param campusId     校区id
     * @param grade        年级
     * @param batchType    批次类型
     * @param graduateYear 毕业年份
     * @return
     */
    Map<String, List<String>> getHalfWayMatterCompletionData(String schoolYear, String batchId, String campusId, String grade, String batchType, String graduateYear);

}
