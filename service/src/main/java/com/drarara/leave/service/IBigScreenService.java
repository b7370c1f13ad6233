package com.drarara.leave.service;

import java.util.List;
import java.util.Map;

/**
 * Every method takes the same filters as Strings, in the order schoolYear, term, leaveType, grade.
 * The type argument switches the result between class level and college level. Per the docs,
 * deptId is only needed when type asks for class data.
 */
public interface IBigScreenService {

    /**
     * 大屏概览表格内容
     *
     * @param type    返回班级还是学院
     * @return
     */
    List<Map<String, Object>> getData(String schoolYear, String term, String leaveType, String grade, String type);

    /**
     * 获取班级/学院事项完成率
     *
     * @param type   包含字段(class:返回班级相关数据，college：返回或学院相关数据)
     * @param deptId 如果type为class，则需要传入相对应beachId
     * @return
     */
    List<Map<String, Object>> getHalfWayData(String schoolYear, String term, String leaveType, String grade, String type, String deptId, String status);

    /**
     * 获取各个事项完成率
     *
     * @param schoolYear 离返校年份
     * @param term       学期
     * @param leaveType  离返校类型
     * @param grade      年级
     * @return
     */
    Map<String, List<String>> getMatterCompletionData(String schoolYear, String term, String leaveType, String grade);

    /**
     * 获取各个事项完成率
     *
     * @param schoolYear 离返校年份
     * @param term       学期
     * @param leaveType  离返校类型
     * @param grade      年级
     * @param deptId     学院/班级id
     * @param type       学院（create）/班级（class）
     * @return
     */
    Map<String, List<String>> getHalfWayMatterCompletionData(String schoolYear, String term, String leaveType, String grade, String deptId, String type);

}
