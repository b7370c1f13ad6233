/*
 * Stand-in for the @PreAuth aspect of the blade framework's paid edition. It takes the place of
 * the served AuthAspect (blade-core-secure 3.0.3, bean "authAspect"), whose root object lacks
 * permissionAll()/permissionAllV2(); ApiScopeSecureConfiguration swaps the beans.
 */
package org.springblade.core.secure.aspect;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.auth.ApiScopeAuthFun;
import org.springblade.core.secure.exception.SecureException;
import org.springblade.core.secure.provider.ApiScopeProvider;
import org.springblade.core.tool.api.ResultCode;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.expression.BeanFactoryResolver;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.util.StringUtils;

/**
 * Evaluates the @PreAuth expression of the called method, else of its class, against an
 * ApiScopeAuthFun; the method's arguments are variables of the expression (#name). A false
 * result throws the served SecureException (401 through the served exception handler).
 */
@Aspect
public class ApiScopeAuthAspect implements ApplicationContextAware {

	private static final ExpressionParser SPEL_PARSER = new SpelExpressionParser();
	private static final ParameterNameDiscoverer PARAMETER_NAMES = new DefaultParameterNameDiscoverer();

	private final ApiScopeProvider apiScopeProvider;
	private ApplicationContext applicationContext;

	public ApiScopeAuthAspect(ApiScopeProvider apiScopeProvider) {
		this.apiScopeProvider = apiScopeProvider;
	}

	@Around("@annotation(org.springblade.core.secure.annotation.PreAuth) || @within(org.springblade.core.secure.annotation.PreAuth)")
	public Object preAuth(ProceedingJoinPoint point) throws Throwable {
		if (!isAllowed(point)) {
			throw new SecureException(ResultCode.UN_AUTHORIZED);
		}
		return point.proceed();
	}

	private boolean isAllowed(ProceedingJoinPoint point) {
		Method method = ((MethodSignature) point.getSignature()).getMethod();
		PreAuth preAuth = findPreAuth(method, point.getTarget());
		if (preAuth == null || !StringUtils.hasText(preAuth.value())) {
			return true;
		}
		StandardEvaluationContext context = new StandardEvaluationContext(new ApiScopeAuthFun(apiScopeProvider));
		context.setBeanResolver(new BeanFactoryResolver(applicationContext));
		String[] names = PARAMETER_NAMES.getParameterNames(method);
		Object[] args = point.getArgs();
		if (names != null) {
			for (int i = 0; i < names.length && i < args.length; i++) {
				context.setVariable(names[i], args[i]);
			}
		}
		Boolean allowed = SPEL_PARSER.parseExpression(preAuth.value()).getValue(context, Boolean.class);
		return Boolean.TRUE.equals(allowed);
	}

	/**
	 * @PreAuth of the method (or the method it implements), else of the target's class.
	 */
	private static PreAuth findPreAuth(Method method, Object target) {
		Class<?> targetClass = target != null ? AopUtils.getTargetClass(target) : method.getDeclaringClass();
		Method specific = AopUtils.getMostSpecificMethod(method, targetClass);
		PreAuth preAuth = AnnotatedElementUtils.findMergedAnnotation(specific, PreAuth.class);
		if (preAuth == null) {
			preAuth = AnnotatedElementUtils.findMergedAnnotation(targetClass, PreAuth.class);
		}
		return preAuth;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

}
