package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.leave.vo.ApiGraduateMattersVO;
import com.drarara.leave.vo.ApiGraduateReportVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 毕业生离校报告 Mapper 接口
 */
public interface GraduateReportMapper extends BaseMapper<ApiGraduateReportVO> {

    /**
     * 获取学生离校申请信息
     * @param studentId
     * @return
     */
    ApiGraduateReportVO getReport(@Param("studentId") Long studentId);

    /**
     * 获取离校学生的事项信息
     * @param studentId
     * @return
     */
    List<ApiGraduateMattersVO> getReportMatters(@Param("studentId") Long studentId);
}
