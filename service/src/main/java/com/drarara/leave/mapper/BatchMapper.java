package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.vo.BatchVO;
import com.drarara.leave.vo.FlowIndexVO;
import com.drarara.leave.vo.SchoolYearBatchTreeVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 批次 Mapper
 */
public interface BatchMapper extends BaseMapper<Batch> {

    /**
     * 自定义分页-获取批次数据
     *
     * @param page  分页参数
     * @param query 参数
     * @return List
     */
    List<BatchVO> selectBatchPage(IPage<BatchVO> page, @Param("query") BatchVO query);

    /**
     * 根据后缀查询批次名称
     *
     * @param suffix 后缀
     * @return List
     */
    List<String> selectBatchNameBySuffix(@Param("suffix") String suffix);

    /**
     * 查询所有学年
     *
     * @return List
     */
    List<Map<String, String>> getLeaveSchoolYear();

    /**
     * 查询某个批次
     * @param batchId 批次ID
     * @return BatchVO
     */
    BatchVO selectBatchVO(@Param("batchId") Long batchId);

    /**
     * 查询所有批次的学年
     * @return List
     */
    List<SchoolYearBatchTreeVO> selectBatchSchoolYear();

    /**
     * 查询某个学生所在的批次
     * @param studentId 学生ID
     * @return BatchVO
     */
    BatchVO getBatchByStudentId(@Param("studentId") Long studentId);

    /**
     * 查询批次所用流程的事项（带该批次的办理时间）
     * @param batchId 批次ID
     * @return List
     */
    List<FlowIndexVO> getMattersList(@Param("batchId") String batchId);
}
