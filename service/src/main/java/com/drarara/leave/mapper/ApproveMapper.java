package com.drarara.leave.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 审批 Mapper
 */
public interface ApproveMapper extends BaseMapper<Approve> {

    /**
     * 自定义分页
     *
     * @param page  分页参数
     * @param query 参数
     * @return List
     */
    List<LeaveStudentVO> selectApprovePage(IPage<LeaveStudentVO> page, @Param("query") LeaveStudentVO query);

    /**
     * 查询学生申请状态
     *
     * @param studentId 参数
     * @return List
     */
    List<Map<String, String>> queryMatterStatus(@Param("studentId") Long studentId);


    /**
     * 查询未完成的审批申请明细
     * @param batchId
     * @return
     */
    List<MatterApproveVO> listAutoApproveMatter(@Param("batchId") Long batchId);

    /**
     * 按审批状态和角色查询学生的申请审批明细
     *
     * @param studentId     学生ID
     * @param approveStatus 审批状态
     * @param roleIds       角色ID
     * @return List
     */
    @SuppressWarnings("all")
    List<MatterApproveVO> listMatterApproveVO(@Param("studentId") Long studentId, @Param("approveStatus") String approveStatus, @Param("roleIds") String[] roleIds);

    /**
     * 查询学生的申请审批明细
     *
     * @param studentId     学生ID
     * @param approveStatus 审批状态
     * @return List
     */
    List<MatterApproveVO> selectMatterApproveView(@Param("studentId") Long studentId,
                                                  @Param("approveStatus") String approveStatus);

    /**
     * 获取该同学未通过事项的数量
     *
     * @param studentId 学生id
     * @return Integer
     */
    Integer countNotPassMatterNum(@Param("studentId") Long studentId);

    /**
     * 查询指定申请的审批明细
     *
     * @param matterIdColl 申请ID集合
     * @return List
     */
    List<MatterApproveVO> listMatterApprove(@Param("matterIdColl") Collection<String> matterIdColl,
                                            @Param("studentId") Long studentId);

    /**
     * 查询指定申请明细
     *
     * @param studentId 学生ID
     * @param matterId  申请ID
     * @return MatterApproveVO
     */
    MatterApproveVO selectMatterApproveVO(@Param("studentId") Long studentId, @Param("matterId") Long matterId);

    /**
     * 当前申请导出
     *
     * @param query 查询参数
     * @return List
     */
    List<LeaveStudentVO> listExportApprove(@Param("query") LeaveStudentVO query);


    /**
     * 查询不允许离校学生id
     *
     * @param query 查询参数
     * @return Set
     */
    Set<Long> notAllowLeaveStudentId(@Param("query") LeaveStudentVO query);

    /**
     * 根据学生ID更新学生办结状态
     *
     * @param studentId 学生ID
     * @param completion 办结状态
     * @return int 返回实际修改行数
     */
    int updateCompletion(@Param("studentId") Long studentId, @Param("completion") String completion);
}
