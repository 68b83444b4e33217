/* pwm_fade: fades a LED in and out with a PWM channel. */

int main(void)
{
	for (;;) {
	}
}
