package com.drarara.leave.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Batch;
import com.drarara.leave.entity.Matter;
import com.drarara.leave.vo.BatchVO;
import com.drarara.leave.vo.FlowIndexVO;
import com.drarara.leave.vo.SchoolYearBatchTreeVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * Most lookups here take a Long flow id, but updateDeliverStatus takes the simple and halfway
 * leave-define values as Strings and returns an R wrapper rather than a plain boolean.
 * getLeaveSchoolYear and getLeaveYears both return year lists, in different shapes.
 */
public interface IBatchService extends BasicService<Batch> {

    IPage<BatchVO> selectBatchPage(IPage<BatchVO> page, BatchVO batch);

    /**
     * 查询流程详情
     *
     * @param id 流程id
     * @return
     */
    BatchVO queryDetail(Long id);

    /**
     * 查询某流程下事项
     *
     * @param id 流程id
     * @return
     */
    List<Matter> listMatterByBatchId(Long id);


    /**
     * 提交流程
     *
     * @param batchVO
     * @return
     */
    boolean submitVO(BatchVO batchVO);

    /**
     * 流程复制
     *
     * @param sourceId
     * @return
     */
    boolean copyBatch(Long sourceId);

    /**
     * 获取离返校年份
     *
     * @return
     */
    List<Map<String, String>> getLeaveSchoolYear();

    /**
     * 更新发放状态
     *
     * @param leaveSimple
     * @param leaveHalfway
     * @return
     */
    R<Boolean> updateDeliverStatus(String leaveSimple, String leaveHalfway);

    /**
     * 查询当前登录用户的当前离返校信息
     *
     * @param batchId
     * @return
     */
    BatchVO queryBatchVO(Long batchId);

    /**
     * 查询离返校流程树
     *
     * @param batchType
     * @return
     */
    List<SchoolYearBatchTreeVO> querySchoolYearBatchTree(String batchType);

    /**
     * This adds an overload of list that takes a single String, next to the list methods inherited
     * from the base service.
     */
    List<Batch> list(String batchType);
     /**
     * 根据学号查询其可修改的离返校流程
     *
     * @param studentId
     * @return
     */
    public BatchVO getBatchByStudentId(Long studentId);

    /**
     * 获取离返校年份
     *
     * @return
     */
    List getLeaveYears();

    /**
     * 查询批次的审核环节（批次所用流程的事项，按顺序，带该批次的办理时间）
     *
     * @param batchId 批次id
     * @return
     */
    List<FlowIndexVO> getMattersList(String batchId);

    /**
     * 查询某学年的批次
     *
     * @param schoolYear 学年
     * @return
     */
    List<Batch> getBatchListByYear(String schoolYear);
}
