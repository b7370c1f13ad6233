/*
 * Serves the app's leave-school student endpoints, each a thin pass-through that wraps a service
 * result in R.data. Endpoints named "My…" take the student id from the logged-in user through
 * SecureUtil.getUserId(). The others take ids or keywords from the request, and the @ApiCrypto
 * routes mark their parameters with @ApiDecryptAes. Student data comes from leaveStudentService
 * and matter-approval data from approveService, both set once by the constructor.
 */
package com.drarara.leave.api;

import cn.hutool.core.util.StrUtil;

import com.drarara.leave.service.IApproveService;
import com.drarara.leave.service.ILeaveStudentService;
import com.drarara.leave.vo.LeaveStudentVO;
import com.drarara.leave.vo.MatterApproveVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 离校名单（app端）
 *
 */
@RestController
@RequestMapping("/v1/api/leave/leavestudent")
@Api(value = "离校名单", tags = "app 离校名单接口")
public class ApiLeaveStudentController extends BladeController {
	/**
	 * Handles student lookups, keyword searches, college lists and status counts.
	 */
	private final ILeaveStudentService leaveStudentService;
	/**
	 * Handles approval counts and the matter approval list.
	 */
	private final IApproveService approveService;

	/**
	 * 获取我的离校基本信息
	 */
	@GetMapping("getMyLeaveInfo")
	@ApiOperation("获取我的离校基本信息")
	public R<LeaveStudentVO> getMyLeaveInfo(){
		// The id comes from the current login, so a caller can only read their own record here.
		return R.data(leaveStudentService.getLeaveStudentInfo(SecureUtil.getUserId()));
	}

	/**
	 * 获取离校学生信息
	 * @param studentId 学生id
	 */
	@GetMapping("/getLeaveStudentInfo")
	@ApiOperation("获取离校学生信息")
    @ApiCrypto
	public R<LeaveStudentVO> getLeaveStudentInfo(@ApiParam(value = "学生id" ,required = true) @ApiDecryptAes String studentId){
		// A blank or missing id returns a success response with null data instead of an error.
		if(StrUtil.isBlank(studentId)){
			return R.data(null);
		}
		// Parsed as a decimal Long, so a non-numeric value throws NumberFormatException.
		LeaveStudentVO studentVO = leaveStudentService.getLeaveStudentInfo(Long.valueOf(studentId));
		return R.data(studentVO);
	}

	/**
	 * 统计我的未办理或未审核通过的事项的数目
	 */
	@GetMapping("countMyNotPass")
	@ApiOperation(value = "统计我的未办理完成事项数（pc）")
	public R<Integer> countMyNotPass(){
    	return R.data(approveService.countNotPassMatterNum(SecureUtil.getUserId()));
	}

	/**
	 * 获取我的事项办理列表
	 */
	@GetMapping("getMyMatterApprove")
    @ApiOperation(value = "获取我的事项办理列表（pc+app）", notes = "为了保险起见还是加上审批状态的条件吧，万一又要了呢")
	public R<List<MatterApproveVO>> getMyMatterApprove(String approveStatus){
		// approveStatus is an optional query parameter; null is passed through unchanged.
		return R.data(approveService.queryMatterApproveView(SecureUtil.getUserId(),approveStatus));
	}

	/**
	 * 统计我的各个状态事项个数
	 */
	@GetMapping("countMyMatterStatusNum")
    @ApiOperation(value = "统计我的各个状态事项个数",notes = "但是前端大神并没有使用这个接口，而是直接在前端统计了，保留吧")
	public R<Map<String,String>> countMyMatterStatusNum(){
		return R.data(leaveStudentService.countApproveStatusNum(SecureUtil.getUserId()));
	}

    @GetMapping("/getListByKeyword")
    @ApiOperation(value = "app 根据学生姓名/学号等关键字查询学生信息 - 全部", notes = "关键字")
    @ApiCrypto
    public R<List<LeaveStudentVO>> getListByKeyword(@ApiDecryptAes String keyword) {

        // Passes null as the batch id, unlike /getListByKeywordAndBatch, which takes the batch
        // from the bound object.
        List<LeaveStudentVO> relalList = leaveStudentService.getListByKeyword(keyword,null);
        return R.data(relalList);
    }

    /**
     * Overloads the Java method name but has its own route; queryKey and batchId bind from request
     * fields onto LeaveStudentVO.
     */
    @GetMapping("/getListByKeywordAndBatch")
    @ApiOperation(value = "app 根据学生姓名/学号等关键字查询学生信息 - 全部", notes = "关键字")
    @ApiCrypto
    public R<List<LeaveStudentVO>> getListByKeyword(LeaveStudentVO leaveStudentVO) {

        // Unset fields arrive as null and go to the service as they are.
        List<LeaveStudentVO> relalList = leaveStudentService.getListByKeyword(leaveStudentVO.getQueryKey(),leaveStudentVO.getBatchId());
        return R.data(relalList);
    }

    /**
     * 获取所有离校学生的院系
     */
    @GetMapping("/getLeaveStudentCollege")
    @ApiOperation("app 获取所有离校学生的院系")
    public R<?> getAllLeaveStudentCollege() {
        return R.data(leaveStudentService.getAllLeaveStudentCollege());
    }

	//构造函数注入
	public ApiLeaveStudentController(final ILeaveStudentService leaveStudentService,
									 final IApproveService approveService) {
		// Both services are final and set only here, so they never change after construction.
		this.leaveStudentService = leaveStudentService;
		this.approveService = approveService;
	}
}
